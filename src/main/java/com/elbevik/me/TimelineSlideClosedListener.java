package com.elbevik.me;

import com.slidingmenu.lib.m;

class TimelineSlideClosedListener implements m {
	
	final TimelineActivity activity;
	
	TimelineSlideClosedListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}
	
	@Override
	public void a() {
		// Closing restores the avatar to full opacity, undoing the slide fade.
		activity.avatarDrawable.setAlpha(1.0f);
	}

}
