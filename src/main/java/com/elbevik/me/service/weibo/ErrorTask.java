/*
 * Runnable that reports a failed request to the listener's callback, passing the listener's
 * request type and the stored exception.
 */
package com.elbevik.me.service.weibo;

import com.weibo.sdk.android.WeiboException;

class ErrorTask implements Runnable {
	private final WeiboException error;
	final WeiboResponseListener listener;

	ErrorTask(WeiboResponseListener listener,WeiboException error) {
		this.listener = listener;
		this.error = error;
	}

	@Override
	public void run() {
		listener.callback.onError(listener.requestType,error);
	}
}
