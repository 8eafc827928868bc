/*
 * Animation listener that hides the adapter's expand view when an animation finishes; start,
 * cancel and repeat events are ignored.
 */
package com.elbevik.me.adapter;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HideOnEndListener implements Animator.AnimatorListener {
	final TimelineAdapter adapter;
    HideOnEndListener(TimelineAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        adapter.expandView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
