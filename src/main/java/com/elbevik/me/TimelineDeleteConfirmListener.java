/*
 * Runs when the account-removal dialog's button is clicked and passes the accounts and their
 * checked flags to removeAccounts.
 */
package com.elbevik.me;

import android.content.DialogInterface;

import java.util.ArrayList;

class TimelineDeleteConfirmListener implements DialogInterface.OnClickListener {

	final TimelineActivity activity;
	
	private final ArrayList items;
	/**
	 * Held by reference, so ticks written into the same array after construction are seen at click
	 * time.
	 */
	private final boolean[] checked;

	TimelineDeleteConfirmListener(TimelineActivity timelineActivity, ArrayList items, boolean[] checked) {
		activity = timelineActivity;
		this.items = items;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Which button was clicked is not checked.
		activity.removeAccounts(items, checked);
	}
	
}
