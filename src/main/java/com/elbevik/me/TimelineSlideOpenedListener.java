package com.elbevik.me;

import com.slidingmenu.lib.k;

class TimelineSlideOpenedListener implements k {
	
	final TimelineActivity activity;
	
	TimelineSlideOpenedListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}

	@Override
	public void a() {
		// Once the menu is opened, return to the content and hide the avatar completely.
		activity.sideMenu.showContent();
		activity.avatarDrawable.setAlpha(0.0f);
	}

}
