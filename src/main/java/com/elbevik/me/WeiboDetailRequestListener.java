/*
 * Gets the result of a request from WeiboDetailActivity and posts a toast runnable to the
 * activity's handler; I/O and API errors share the failure path, and success also reloads
 * comments.
 */
package com.elbevik.me;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class WeiboDetailRequestListener implements RequestListener {

	final WeiboDetailActivity activity;

	WeiboDetailRequestListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	@Override
	public void onIOException(IOException e) {
		// Callbacks may arrive off the handler's thread, so UI work is posted instead of run here.
		activity.handler.post(new WeiboDetailErrorRunnable(this));
	}

	@Override
	public void onError(WeiboException e) {
		activity.handler.post(new WeiboDetailErrorRunnable(this));
	}

	@Override
	public void onComplete(String response) {
		activity.handler.post(new WeiboDetailCompleteRunnable(this));
	}

}
