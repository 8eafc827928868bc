/*
 * Background thread that writes one batch of timeline statuses through TimelineActivity.saveToDb,
 * guarded by the activity's savingStatuses flag.
 */
package com.elbevik.me;

import java.util.List;

class TimelineSaveThread extends Thread {
	
	final TimelineActivity activity;
	/**
	 * Raw list captured at construction and passed unchanged to saveToDb.
	 */
	final List statuses;
	
	TimelineSaveThread(TimelineActivity timelineActivity, List statuses) {
		activity = timelineActivity;
		this.statuses = statuses;
	}
	
	@Override
	public void run() {
		// savingStatuses is set while a run saves, so overlapping runs skip saveToDb.
		if (!activity.savingStatuses) {
			activity.savingStatuses = true;
			activity.saveToDb(statuses);
			activity.savingStatuses = false;
		}
	}
	
}
