package com.elbevik.me;

import com.elbevik.me.view.Refreshable;

class MainCloseListener implements Refreshable {
	final MainActivity activity;

	MainCloseListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void refresh() {
		// Execution continues after setUserIdResult, so startTimeline runs in every launch mode.
		if (activity.launchMode == MainActivity.LAUNCH_AUTHZ) {
			activity.setUserIdResult();
		}
		activity.startTimeline(false);
	}
}
