/*
 * Receives each request's outcome, tagged with the requestType the caller chose.
 */
package com.elbevik.me.service.weibo;

import com.weibo.sdk.android.WeiboException;

public interface ResultCallback {

	void onSuccess(int requestType, Object... result);

	void onError(int requestType, WeiboException e);
}
