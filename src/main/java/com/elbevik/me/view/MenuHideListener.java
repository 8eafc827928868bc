/*
 * Ends a SideMenu hide animation by making the menu panel invisible and clearing the animating
 * flag, so code that checks the flag sees the menu as idle again.
 */
package com.elbevik.me.view;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.elbevik.me.util.AnimationEndListener;

/**
 * The menu listener to hide the menu
 */
class MenuHideListener extends AnimationEndListener {
    final SideMenu menu;

    MenuHideListener(SideMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.menuPanel.setVisibility(FrameLayout.INVISIBLE);
        menu.animating = false;
    }
}
