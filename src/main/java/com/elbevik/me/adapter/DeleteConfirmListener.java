/*
 * Confirm handler for deleting a status: it drops the status from the adapter's list and redraws
 * at once, before any server call.
 */
package com.elbevik.me.adapter;

import android.content.DialogInterface;

import com.elbevik.me.data.bean.Status;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final Status status;
	final MentionAdapter adapter;

	DeleteConfirmListener(MentionAdapter adapter, Status status) {
		this.adapter = adapter;
		this.status = status;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.statuses.remove(status);
		adapter.notifyDataSetChanged();
		// With no delete listener set, the status only disappears locally.
		if (adapter.deleteListener != null)
			adapter.deleteListener.destroyStatus(status.mId);
	}
}
