/*
 * Dialog cancel handler holding a MentionAdapter; cancelling changes nothing, so the adapter's
 * data stays as it was.
 */
package com.elbevik.me.adapter;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final MentionAdapter adapter;

	CancelListener(MentionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Don't do anything
	}
}
