/*
 * Animates the height of the adapter's expandView by running one layout pass per frame. It works
 * with an animator built over int values.
 */
package com.elbevik.me.adapter;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Applies each animated height to expandView. Calling setLayoutParams triggers a relayout on each
 * frame.
 */
class TimelineHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TimelineAdapter adapter;
    TimelineHeightUpdateListener(TimelineAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an int-valued animator, such as one made with ofInt. A float-valued one
		// would throw ClassCastException here.
		int height = (Integer) animation.getAnimatedValue();
        // expandView is read again on every frame, so reassigning it mid-animation sends the
        // remaining frames to the new view.
        ViewGroup.LayoutParams params = adapter.expandView.getLayoutParams();
		params.height = height;
        adapter.expandView.setLayoutParams(params);
	}
	
}
