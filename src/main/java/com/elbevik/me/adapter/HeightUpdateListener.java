/*
 * Applies each animated integer height from a StatusAdapter height animator to the adapter's
 * expanding view. Each new height is an animation frame.
 */
package com.elbevik.me.adapter;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StatusAdapter adapter;

    HeightUpdateListener(StatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = adapter.expandingView.getLayoutParams();
        layoutParams.height = height;
        // The params are set back on the view rather than only mutated, so the view requests a new
        // layout at each frame.
        adapter.expandingView.setLayoutParams(layoutParams);
    }
}
