/*
 * Runnable delivering a parsed result to the listener's callback, with the request type and the
 * listener's feature as a second argument.
 */
package com.elbevik.me.service.weibo;

class SuccessTask implements Runnable {
	private final Object result;
	final WeiboResponseListener listener;

	SuccessTask(WeiboResponseListener listener, Object result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.callback.onSuccess(listener.requestType, result, listener.feature);
	}
}
