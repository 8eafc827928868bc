/*
 * Reports the action container's on-screen position to the adapter's scroll panel when the
 * listened-to animation ends. Nothing is reported if no panel is set, and the other callbacks do
 * nothing.
 */
package com.elbevik.me.adapter;

import com.nineoldandroids.animation.Animator;

class ExpandListener implements Animator.AnimatorListener {

    final ProfileStatusAdapter owner;

    ExpandListener(ProfileStatusAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (owner.scrollPanel != null) {
            // getLocationOnScreen fills index 0 with x and index 1 with y, and only the vertical
            // offset is passed on.
            int[] location = new int[2];
            owner.actionContainer.getLocationOnScreen(location);
            owner.scrollPanel.onOffsetChanged(location[1]);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
