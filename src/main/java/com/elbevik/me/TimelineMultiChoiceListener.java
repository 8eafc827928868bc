/*
 * Records each tick in a multi-choice dialog into a boolean array shared by reference, indexed by
 * item position.
 */
package com.elbevik.me;

import android.content.DialogInterface;

class TimelineMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final TimelineActivity activity;
	
	private final boolean[] checked;

	TimelineMultiChoiceListener(TimelineActivity timelineActivity, boolean[] checked) {
		activity = timelineActivity;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which must be below checked.length or this throws.
		checked[which] = isChecked;
	}

}
