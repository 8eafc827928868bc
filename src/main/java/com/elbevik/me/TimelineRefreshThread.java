package com.elbevik.me;

class TimelineRefreshThread extends Thread {
	
	final TimelineActivity activity;
	
	TimelineRefreshThread(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}
	
	@Override
	public void run() {
		// scrollTopHidden doubles as a busy flag, so overlapping runs skip saveToDb.
		if (!activity.scrollTopHidden) {
			activity.scrollTopHidden = true;
			activity.saveToDb();
			activity.scrollTopHidden = false;
		}
	}
	
}
