package com.elbevik.me.adapter;

import android.content.DialogInterface;

/**
 * The negative button only closes the dialog, and the status stays.
 */
class MentionDismissListener implements DialogInterface.OnClickListener {
	final MentionAdapter adapter;

	MentionDismissListener(MentionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Don't do anything
	}
}
