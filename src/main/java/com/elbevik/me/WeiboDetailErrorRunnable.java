/*
 * Shows the send-failure toast for WeiboDetailRequestListener; it is posted to the activity's
 * handler, so the toast runs on that thread.
 */
package com.elbevik.me;

class WeiboDetailErrorRunnable implements Runnable {
	
	final WeiboDetailRequestListener request;

	WeiboDetailErrorRunnable(WeiboDetailRequestListener request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.activity.showToast(request.activity.getResources().getString(R.string.status_sent_failure));
	}

}
