/*
 * When an expand animation ends, reports the expanded view's screen position to the adapter's
 * panel listener, if one is set.
 */
package com.elbevik.me.adapter;

import com.nineoldandroids.animation.Animator;

class ExpandEndListener implements Animator.AnimatorListener {

    final TimelineAdapter adapter;
    ExpandEndListener(TimelineAdapter adapter) {
        this.adapter = adapter;
    }
	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
        if (adapter.panelListener != null) {
            int[] out = new int[2];
            // The array is filled with x then y, so out[1] is the view's top edge in screen
            // pixels.
            adapter.expandView.getLocationOnScreen(out);
            adapter.panelListener.onOffsetChanged(out[1]);
        }
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
