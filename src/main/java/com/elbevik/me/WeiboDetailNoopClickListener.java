/*
 * Dialog button listener that does nothing, so a click only closes the dialog.
 */
package com.elbevik.me;

import android.content.DialogInterface;

class WeiboDetailNoopClickListener implements DialogInterface.OnClickListener {

	final WeiboDetailActivity activity;

	WeiboDetailNoopClickListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
