/*
 * Opens SendActivity to write a plain status when the compose control in TimelineActivity is
 * tapped, passing the send type under issue_type.
 */
package com.elbevik.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.elbevik.me.service.SendService;

class TimelineComposeClickListener implements View.OnClickListener {

	final TimelineActivity activity;

	TimelineComposeClickListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SendActivity.class);
		Bundle bundle = new Bundle();
		// Issue type 0 is the same value SendImageOptionListener sets after removing an attached
		// image.
		bundle.putInt("issue_type", SendService.SEND_TYPE_STATUS);
		// putExtras copies the bundle into the intent, so it must be filled before this call.
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
}
