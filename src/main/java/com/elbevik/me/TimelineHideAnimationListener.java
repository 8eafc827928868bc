/*
 * Finishes the hide animation of the scroll-to-top control. Once the animation ends, the control
 * is made invisible but still keeps its layout space.
 */
package com.elbevik.me;

import android.view.View;
import android.view.animation.Animation;

import com.elbevik.me.util.AnimationEndListener;

class TimelineHideAnimationListener extends AnimationEndListener {

	final TimelineActivity activity;

	TimelineHideAnimationListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.scrollTopView.setVisibility(View.INVISIBLE);
	}
}
