/*
 * Hides the owning adapter's action container with GONE when the listened-to animation ends.
 */
package com.elbevik.me.adapter;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class CollapseListener implements Animator.AnimatorListener {

    final ProfileStatusAdapter owner;

    CollapseListener(ProfileStatusAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Hiding happens only at the end, so the container stays in layout while the animation
        // plays.
        owner.actionContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
