/*
 * Starts SendActivity for a plain status from a tap in TimelineActivity, storing the send type
 * under issue_type; it builds the same intent as TimelineComposeClickListener and
 * TimelineWriteClickListener.
 */
package com.elbevik.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.elbevik.me.service.SendService;

class TimelinePostClickListener implements View.OnClickListener {
	final TimelineActivity activity;

	TimelinePostClickListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SendActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("issue_type", SendService.SEND_TYPE_STATUS);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
