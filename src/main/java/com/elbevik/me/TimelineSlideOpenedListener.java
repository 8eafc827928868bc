package com.elbevik.me;

import com.slidingmenu.lib.SlidingMenu;

class TimelineSlideOpenedListener implements SlidingMenu.OnOpenedListener {
	
	final TimelineActivity activity;
	
	TimelineSlideOpenedListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}

	@Override
	public void onOpened() {
		// Once the menu is opened, fold its account panel and hide the avatar completely.
		activity.sideMenu.collapse();
		activity.avatarDrawable.setOffset(0.0f);
	}

}
