/*
 * ProfileStatusAdapter.createHeightAnimator attaches this as the update listener to every height
 * animator, for both expanding and collapsing.
 */
package com.elbevik.me.adapter;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Applies each animated height to the owner's action container. Calling setLayoutParams triggers a
 * new layout.
 */
class ProfileHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ProfileStatusAdapter owner;

    ProfileHeightUpdateListener(ProfileStatusAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // The cast relies on the animator being built with ofInt, so each value is an Integer.
        int height = (Integer) animation.getAnimatedValue();
        // owner.actionContainer is read on every frame, so the bar being resized is whichever one
        // the owner points at now.
        ViewGroup.LayoutParams params = owner.actionContainer.getLayoutParams();
        params.height = height;
        owner.actionContainer.setLayoutParams(params);
    }
}
