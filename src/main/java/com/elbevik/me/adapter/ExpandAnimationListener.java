/*
 * When an expand animation ends, reports the expanded strip's top on screen to the adapter's
 * PanelOffsetListener so it can react to where the strip now sits.
 */
package com.elbevik.me.adapter;

import com.nineoldandroids.animation.Animator;

class ExpandAnimationListener implements Animator.AnimatorListener {
    final StatusAdapter adapter;

    ExpandAnimationListener(StatusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // With no listener registered the end of the animation does nothing. location[1] is the
        // strip's y coordinate in screen pixels.
        if (this.adapter.listener != null) {
            int[] location = new int[2];
            this.adapter.expandingView.getLocationOnScreen(location);
            this.adapter.listener.onOffsetChanged(location[1]);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
