/*
 * Starts SendActivity for composing a status when its view in TimelineActivity is clicked.
 */
package com.elbevik.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.elbevik.me.service.SendService;

class TimelineWriteClickListener implements View.OnClickListener {
	
	final TimelineActivity activity;
	
	TimelineWriteClickListener(TimelineActivity timelineActivity) {
		activity = timelineActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SendActivity.class);
		// A fresh bundle per click, so no extras carry over between launches; issue_type carries
		// the status send type.
		Bundle bundle = new Bundle();
		bundle.putInt("issue_type", SendService.SEND_TYPE_STATUS);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
}
