/*
 * Catches the send-notification broadcast while TimelineActivity is registered and hands its
 * extras to the activity.
 */
package com.elbevik.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class TimelineNotificationReceiver extends BroadcastReceiver {
	
	final TimelineActivity activity;
	
	TimelineNotificationReceiver(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.elbevik.me.REQUEST_SEND_NOTIFICATION".equals(intent.getAction())) {
			// Aborting stops lower-priority receivers of this ordered broadcast, so the activity
			// handles it in their place.
			abortBroadcast();
			
			Bundle bundle = intent.getExtras();
			activity.handleIntentExtras(bundle, false);
		}
	}
}
