/*
 * Weibo request callback whose success and error handlers do nothing; I/O failures are wrapped in
 * a WeiboException and passed to onError.
 */
package com.elbevik.me.adapter;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class FavoriteRequestListener implements RequestListener {

	@Override
	public void onComplete(String response) {
	}

	@Override
	public void onError(WeiboException e) {
	}

	@Override
	public void onIOException(IOException e) {
		onError(new WeiboException(e));
	}
}
