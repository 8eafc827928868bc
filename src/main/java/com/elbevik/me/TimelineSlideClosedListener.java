/*
 * Once the sliding menu has fully closed, sets the avatar drawable's offset to 1.0, the top of the
 * range onSlide uses.
 */
package com.elbevik.me;

import com.slidingmenu.lib.SlidingMenu;

class TimelineSlideClosedListener implements SlidingMenu.OnClosedListener {
	
	final TimelineActivity activity;
	
	TimelineSlideClosedListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}
	
	@Override
	public void onClosed() {
		activity.avatarDrawable.setOffset(1.0f);
	}

}
