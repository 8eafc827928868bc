/*
 * Animator update listener that copies each frame's Integer value into the vertical offset of the
 * TimeLineLayout's translatableLayout, so the animator's start and end values decide the motion.
 */
package com.elbevik.me.view;

import com.nineoldandroids.animation.ValueAnimator;

class TimeLineHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TimeLineLayout layout;

    TimeLineHideUpdateListener(TimeLineLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only animators with Integer values work here. Every frame moves translatableLayout to
        // the animated value.
        final int animatedValue = (Integer) animation.getAnimatedValue();
        layout.translatableLayout.setOffsetY(animatedValue);
    }
}
