package com.elbevik.me;

import android.view.View;

class MessageMentionPopupDismissListener implements View.OnClickListener {

	final MessageLayout messageLayout7;

	MessageMentionPopupDismissListener(MessageLayout messageLayout) {
		messageLayout7 = messageLayout;
	}

	@Override
	public void onClick(View v) {
		// Closes the mention filter popup and leaves the current filter unchanged.
		messageLayout7.mentionPopup.dismiss();
	}

}
