/*
 * Opens SendActivity in repost mode for one status. The bundle holds the repost send type, the
 * status id, whether the status itself wraps a retweet, its text, its author's screen name and the
 * full status.
 */
package com.elbevik.me.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.me.SendActivity;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.service.SendService;

class StatusRepostListener implements
        View.OnClickListener {
    final StatusAdapter adapter;
    private final long statusId;
    /**
     * True when the status carries a retweeted status, as decided in StatusAdapter.getView.
     */
    private final boolean reposted;
    private final String statusText;
    /**
     * A single space when the status has no author, never null as passed by StatusAdapter.
     */
    private final String screenName;
    private final Status status;

    StatusRepostListener(StatusAdapter adapter, long statusId, boolean isReposted, String text, String screenName, Status status) {
        this.adapter = adapter;
        this.statusId = statusId;
        this.reposted = isReposted;
        this.statusText = text;
        this.screenName = screenName;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("issue_type", SendService.SEND_TYPE_REPOST);
        bundle.putLong("repost_status_id", this.statusId);
        // Each value is stored under its own key so the repost screen can read the flag, text and
        // name without unpacking the status.
        bundle.putBoolean("status_is_reposted", this.reposted);
        bundle.putString("repost_status_text", this.statusText);
        bundle.putString("user_screen_name", this.screenName);
        bundle.putSerializable("status_id_status", this.status);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity even when that
        // context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.context.startActivity(intent);
    }
}
