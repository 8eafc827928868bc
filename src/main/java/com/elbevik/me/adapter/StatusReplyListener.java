/*
 * Opens SendActivity in reply mode for one status. The bundle carries the reply send type, the
 * status id under comment_status_id and the whole status under status_id_status.
 */
package com.elbevik.me.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.me.SendActivity;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.service.SendService;

class StatusReplyListener implements View.OnClickListener {
    final StatusAdapter adapter;
    private final long statusId;
    private final Status status;

    StatusReplyListener(StatusAdapter adapter, long statusId, Status status) {
        this.adapter = adapter;
        this.statusId = statusId;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("issue_type", SendService.SEND_TYPE_REPLY);
        // StatusAdapter passes the status's own mId here, so the id and the serialized status
        // always describe the same status.
        bundle.putLong("comment_status_id", this.statusId);
        bundle.putSerializable("status_id_status", this.status);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.context.startActivity(intent);
    }
}
