/*
 * Clears the owning SideMenu's animating flag once an animation finishes, and changes no view's
 * visibility.
 */
package com.elbevik.me.view;

import android.view.animation.Animation;

import com.elbevik.me.util.AnimationEndListener;

/**
 * The menu listener
 */
class AnimatingResetListener extends AnimationEndListener {
    final SideMenu menu;

    AnimatingResetListener(SideMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.animating = false;
    }
}
