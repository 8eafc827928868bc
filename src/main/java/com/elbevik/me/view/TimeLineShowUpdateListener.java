/*
 * Does the same per-frame work as TimeLineHideUpdateListener: each animated Integer becomes the
 * translatableLayout's vertical offset, so direction and distance come entirely from the
 * animator's values.
 */
package com.elbevik.me.view;

import com.nineoldandroids.animation.ValueAnimator;

class TimeLineShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TimeLineLayout layout;

    TimeLineShowUpdateListener(TimeLineLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast throws. Each frame sets the
        // layout's translation.
        final int animatedValue = (Integer) animation.getAnimatedValue();
        layout.translatableLayout.setOffsetY(animatedValue);
    }
}
