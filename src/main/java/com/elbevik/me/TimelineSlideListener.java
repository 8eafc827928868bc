/*
 * Fades the avatar drawable's offset while the sliding menu is dragged, mapping drag progress to a
 * value from 0 to 1.
 */
package com.elbevik.me;

import com.slidingmenu.lib.SlidingMenu;

class TimelineSlideListener implements SlidingMenu.OnSlideListener {

	final TimelineActivity activity;

	TimelineSlideListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}

	@Override
	public void onSlide(int position, float positionOffset, int positionOffsetPixels) {
		float alpha = activity.avatarDrawable.getOffset();
		// Above half it can only rise, below half only fall: 0.75 gives at least 0.5, 0.25 gives
		// at most 0.5.
		if (positionOffset > 0.5f) {
			alpha = Math.max(alpha, (2 * Math.max(0.0f, positionOffset - 0.5f)));
		} else {
			alpha = Math.min(alpha, (2 * positionOffset));
		}
		activity.avatarDrawable.setOffset(alpha);
	}

}
