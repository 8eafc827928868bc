package com.elbevik.me;

import com.elbevik.me.view.Refreshable;

class MainCloseListener implements Refreshable {
	final MainActivity activity;

	MainCloseListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void refresh() {
		// Execution continues after finishWithUserId, so startTimeline runs in every launch mode.
		if (activity.launchMode == 1) {
			activity.finishWithUserId();
		}
		activity.startTimeline(false);
	}
}
