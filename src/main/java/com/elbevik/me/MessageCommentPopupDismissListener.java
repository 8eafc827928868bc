package com.elbevik.me;

import android.view.View;

class MessageCommentPopupDismissListener implements View.OnClickListener {

	final MessageLayout messageLayout0;

	MessageCommentPopupDismissListener(MessageLayout messageLayout) {
		messageLayout0 = messageLayout;
	}

	@Override
	public void onClick(View v) {
		// Closes the comment filter popup and leaves the current filter unchanged.
		messageLayout0.commentPopup.dismiss();
	}

}
