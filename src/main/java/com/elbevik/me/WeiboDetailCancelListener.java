/*
 * Finishes WeiboDetailActivity when the dialog it is attached to is cancelled, for example with
 * the back key.
 */
package com.elbevik.me;

import android.content.DialogInterface;

class WeiboDetailCancelListener implements DialogInterface.OnCancelListener {
	
	final WeiboDetailActivity activity;
	
	WeiboDetailCancelListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
	
}
