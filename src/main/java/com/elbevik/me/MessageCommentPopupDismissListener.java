/*
 * Click handler that only dismisses the comment filter popup held by MessageLayout, without
 * touching filters or lists.
 */
package com.elbevik.me;

import android.view.View;

class MessageCommentPopupDismissListener implements View.OnClickListener {

	final MessageLayout layout;

	MessageCommentPopupDismissListener(MessageLayout messageLayout) {
		layout = messageLayout;
	}

	@Override
	public void onClick(View v) {
		// Closes the comment filter popup and leaves the current filter unchanged.
		layout.commentPopup.dismiss();
	}

}
