/*
 * Click handler that opens SendActivity in reply mode for one status, passing the status id and
 * the Status object as extras.
 */
package com.elbevik.me.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.me.SendActivity;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.service.SendService;

class CommentClickListener implements View.OnClickListener {
	private final long statusId;
	private final Status status;
	final MentionAdapter adapter;

	CommentClickListener(MentionAdapter adapter, long statusId, Status status) {
		this.adapter = adapter;
		this.statusId = statusId;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(adapter.context, SendActivity.class);
		Bundle args = new Bundle();
		args.putInt("issue_type", SendService.SEND_TYPE_REPLY);
		args.putLong("comment_status_id", statusId);
		// putSerializable requires Status to be Serializable.
		args.putSerializable("status_id_status", status);
		i.putExtras(args);
		// Lets startActivity work even when adapter.context is not an Activity, which Android
		// otherwise rejects.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(i);
	}
}
