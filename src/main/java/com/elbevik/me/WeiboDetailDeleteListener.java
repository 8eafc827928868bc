/*
 * Confirms deletion of the shown status: it shows a deleting toast, then asks the status service
 * to destroy it by id.
 */
package com.elbevik.me;

import android.content.DialogInterface;

class WeiboDetailDeleteListener implements DialogInterface.OnClickListener {

	final WeiboDetailActivity activity;

	WeiboDetailDeleteListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showToast(activity.getResources().getString(R.string.status_deleting));
		// With no bound service the toast still appears but nothing is deleted.
		if (activity.statusService != null) {
			activity.statusService.destroyStatus(activity.status.mId);
		}
	}
	
}
