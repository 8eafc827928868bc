/*
 * Click handler that only dismisses the mention filter popup held by MessageLayout, leaving lists
 * and loads untouched.
 */
package com.elbevik.me;

import android.view.View;

class MessageMentionPopupDismissListener implements View.OnClickListener {

	final MessageLayout layout;

	MessageMentionPopupDismissListener(MessageLayout messageLayout) {
		layout = messageLayout;
	}

	@Override
	public void onClick(View v) {
		// Closes the mention filter popup and leaves the current filter unchanged.
		layout.mentionPopup.dismiss();
	}

}
