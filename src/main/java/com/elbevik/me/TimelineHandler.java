/*
 * Dispatches timeline UI updates by message code: 1 starts the hide animation, 2 and 3 clear
 * counts, 4 sets the first tab's count.
 */
package com.elbevik.me;

import android.os.Handler;
import android.os.Message;

import com.elbevik.me.view.ImageCounterView;

class TimelineHandler extends Handler {

	final TimelineActivity activity;

	TimelineHandler(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.startHideAnimation();
			break;
		case 2:
			activity.setMessageCount(0);
			// Remind counts are shown again only once remind has been loaded.
			if (activity.remind != null) {
				activity.messageLayout.setMessageCount(activity.remind.mCmt, activity.remind.mMentionCmt, activity.remind.mMentionStatus, true);
			}
			break;
		case 3:
			activity.setFollowerCount(0);
			break;
		case 4:
			((ImageCounterView) activity.tabStrip.getTabView(0)).setCount(msg.arg1);
			break;
		default:
			break;
		}
	}
}
