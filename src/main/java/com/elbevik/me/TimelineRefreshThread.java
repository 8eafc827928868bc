package com.elbevik.me;

import java.util.List;

class TimelineRefreshThread extends Thread {
	
	final TimelineActivity activity;
	final List statuses;
	
	TimelineRefreshThread(TimelineActivity timelineActivity, List statuses) {
		activity = timelineActivity;
		this.statuses = statuses;
	}
	
	@Override
	public void run() {
		// scrollTopHidden doubles as a busy flag, so overlapping runs skip saveToDb.
		if (!activity.scrollTopHidden) {
			activity.scrollTopHidden = true;
			activity.saveToDb(statuses);
			activity.scrollTopHidden = false;
		}
	}
	
}
