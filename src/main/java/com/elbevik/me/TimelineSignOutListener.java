/*
 * Signs out the current account from a dialog. It removes that account from AppSettings, then
 * switches to the user AppSettings now reports as current, or logs out if there is none.
 */
package com.elbevik.me;

import android.content.DialogInterface;

import com.elbevik.me.data.AppSettings;

class TimelineSignOutListener implements DialogInterface.OnClickListener {
	
	final TimelineActivity activity;
	
	TimelineSignOutListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSettings appSettings = AppSettings.getInstance(activity);
		// Removal comes first, so that getCurrentUserId below answers without this user.
		appSettings.removeAccount(activity.currentUserId);
		// After the current account is removed, -1 means no current user is stored. In that case
		// log out; otherwise switch to the returned user.
		long userId = appSettings.getCurrentUserId();
		if (userId != -1L) {
			activity.switchUser(userId);
		} else {
			activity.logout(false);
		}
	}

}
