/*
 * Holds one row's repost data, built by MentionAdapter.getView on every bind, and on a click packs
 * it into a Bundle for SendActivity, started through the adapter's context.
 */
package com.elbevik.me.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.me.SendActivity;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.service.SendService;

/**
 * Opens SendActivity for a repost with issue_type 2. Text and screen name are captured when the
 * row is bound, so the screen name is null when the status has no user.
 */
class MentionRepostListener implements View.OnClickListener {
	private final long statusId;
	/**
	 * True when the status wraps a retweeted status, as getView computes it.
	 */
	private final boolean reposted;
	private final String retweetText;
	private final String screenName;
	private final Status status;
	final MentionAdapter adapter;

	MentionRepostListener(MentionAdapter adapter, long statusId,
			boolean reposted, String retweetText, String screenName, Status status) {
		this.adapter = adapter;
		this.statusId = statusId;
		this.reposted = reposted;
		this.retweetText = retweetText;
		this.screenName = screenName;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		// The adapter's context is read at click time, so it is the one given to MentionAdapter's
		// constructor.
		Intent i = new Intent(adapter.context, SendActivity.class);
		Bundle args = new Bundle();
		args.putInt("issue_type", SendService.SEND_TYPE_REPOST);
		args.putLong("repost_status_id", statusId);
		args.putBoolean("status_is_reposted", reposted);
		args.putString("repost_status_text", retweetText);
		args.putString("user_screen_name", screenName);
		// The whole Status travels too, under the same key MentionAdapter.openDetail uses, beside
		// the separate id, text and name extras.
		args.putSerializable("status_id_status", status);
		i.putExtras(args);
		// Lets startActivity work from a non-Activity context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(i);
	}
}
