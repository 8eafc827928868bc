/*
 * MentionAdapter.getView creates one of these for the delete button on every bind, and on a click
 * it passes that row's status to the adapter's showDeleteDialog.
 */
package com.elbevik.me.adapter;

import android.view.View;

import com.elbevik.me.data.bean.Status;

/**
 * Only asks for confirmation. The removal happens in DeleteConfirmListener.
 */
class MentionDeletePromptListener implements View.OnClickListener {
	private final Status status;
	final MentionAdapter adapter;

	MentionDeletePromptListener(MentionAdapter adapter, Status status) {
		this.adapter = adapter;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(status);
	}
}
