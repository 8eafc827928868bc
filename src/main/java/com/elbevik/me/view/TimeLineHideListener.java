/*
 * Hides a TimeLineLayout's translatable layout when a nineoldandroids animation ends; INVISIBLE
 * keeps its space in the layout, unlike GONE.
 */
package com.elbevik.me.view;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class TimeLineHideListener extends AnimatorListenerAdapter {
    final TimeLineLayout layout;

    TimeLineHideListener(TimeLineLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.translatableLayout.setVisibility(FrameLayout.INVISIBLE);
    }
}
