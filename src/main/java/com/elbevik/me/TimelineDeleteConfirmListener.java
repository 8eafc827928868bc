package com.elbevik.me;

import android.content.DialogInterface;

import java.util.ArrayList;

class TimelineDeleteConfirmListener implements DialogInterface.OnClickListener {

	final TimelineActivity activity;
	
	private final ArrayList items;
	private final boolean[] checked;

	TimelineDeleteConfirmListener(TimelineActivity timelineActivity, ArrayList items1, boolean[] checked1) {
		activity = timelineActivity;
		items = items1;
		checked = checked1;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both arrays are held by reference, so removeAccounts sees any selection changes made
		// after this listener was built.
		activity.removeAccounts(items, checked);
	}
	
}
