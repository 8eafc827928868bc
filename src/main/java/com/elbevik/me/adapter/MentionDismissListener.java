/*
 * MentionAdapter.showDeleteDialog passes this as the handler of the dialog's cancel button,
 * alongside its confirm and cancel listeners.
 */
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
	public void onClick(DialogInterface dialog, int which) {
		// Don't do anything
	}
}
