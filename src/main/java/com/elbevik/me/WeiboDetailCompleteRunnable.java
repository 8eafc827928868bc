package com.elbevik.me;

class WeiboDetailCompleteRunnable implements Runnable {
	
	final WeiboDetailRequestListener request;

	WeiboDetailCompleteRunnable(WeiboDetailRequestListener request) {
		this.request = request;
	}

	@Override
	public void run() {
		// Toast first, then reload comments so the list reflects the sent item.
		request.activity.showToast(request.activity.getResources().getString(R.string.status_sent_success));
		request.activity.loadComments();
	}
	
}
