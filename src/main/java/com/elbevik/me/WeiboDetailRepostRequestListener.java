/*
 * Request callback that reloads the detail screen's reposts when a request completes. IO and API
 * errors are ignored, and the response body is never read.
 */
package com.elbevik.me;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class WeiboDetailRepostRequestListener implements RequestListener {
	
	final WeiboDetailActivity activity;
	
	WeiboDetailRepostRequestListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	/**
	 * Failures leave the screen unchanged, with no retry and no message.
	 */
	@Override
	public void onIOException(IOException e) {
		// NO-OP
	}

	@Override
	public void onError(WeiboException e) {
		// NO-OP
	}

	@Override
	public void onComplete(String response) {
		// Called directly on the callback thread, unlike WeiboDetailRequestListener, which posts
		// to handler first.
		activity.loadReposts();
	}

}
