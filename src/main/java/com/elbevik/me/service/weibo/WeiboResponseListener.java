/*
 * Bridges SDK request callbacks to the app. onComplete picks a ResponseParser method by
 * requestType and posts the parsed object to the Handler inside a SuccessTask. Parse and IO
 * failures go through onError as an ErrorTask, so ResultCallback runs on the handler's thread
 * rather than the thread that called onComplete. Both paths do nothing when the callback or
 * handler is null.
 */
package com.elbevik.me.service.weibo;

import android.os.Handler;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class WeiboResponseListener implements RequestListener {

	/**
	 * Passed to onSuccess as a second result; defaults to ALL until setFeature changes it.
	 */
	WeiboAPI.FEATURE feature = WeiboAPI.FEATURE.ALL;
	int requestType;
	ResultCallback callback;
	private Handler handler;

	public WeiboResponseListener(int type, ResultCallback cb, Handler handler) {
		super();
		this.requestType = type;
		this.callback = cb;
		this.handler = handler;
	}

	public void setFeature(WeiboAPI.FEATURE feature) {
		this.feature = feature;
	}

	@Override
	public void onComplete(String response) {
		if (callback == null || handler == null)
			return;

		Object t = null;

		// request type codes decide how the response is parsed
		switch (requestType) {
		case 0:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 10:
		case 300:
		case 301:
		case 302:
			try {
				t = ResponseParser.parseStatuses(response);
			} catch (WeiboException exp) {
				onError(exp);
				return;
			}
			break;

		case 7:
		case 12:
			try {
				t = ResponseParser.parseStatus(response);
			} catch (WeiboException exp) {
				onError(exp);
				return;
			}
			break;

		// These types leave t null, so nothing at all is posted to the callback.
		case 11:
		case 13:
			break;

		// The raw response string is handed on unparsed.
		case 9:
		case 203:
			t = response;
			break;

		case 104:
			try {
				t = ResponseParser.parseUid(response);
			} catch (WeiboException e) {
				onError(e);
				return;
			}
			break;

		case 105:
		case 106:
		case 107:
			try {
				t = ResponseParser.parseUser(response);
			} catch (WeiboException e) {
				onError(e);
				return;
			}
			break;

		case 108:
			try {
				t = ResponseParser.parseFriends(response);
			} catch (WeiboException e) {
				onError(e);
				return;
			}
			break;

		case 109:
			try {
				t = ResponseParser.parseFriendsArray(response);
			} catch (WeiboException e) {
				onError(e);
				return;
			}
			break;

		case 110:
			try {
				t = ResponseParser.parseUsers(response);
			} catch (WeiboException e) {
				onError(e);
				return;
			}
			break;

		case 200:
		case 201:
		case 202:
			try {
				t = ResponseParser.parseComments(response);
			} catch (WeiboException e) {
				onError(e);
				return;
			}
			break;

		case 303:
		case 304:
		case 305:
			try {
				t = ResponseParser.parseReposts(response);
			} catch (WeiboException e) {
				onError(e);
				return;
			}
			break;

		// Unlike the cases above, a parse failure here does not return; t is reset to null so only
		// the error is posted.
		case 400: {
			try {
				t = ResponseParser.parseRemind(response);
			} catch (WeiboException e) {
				onError(e);
				t = null;
			}
			break;
		}
		case 401: {
			try {
				t = ResponseParser.parseResult(response);
			} catch (WeiboException e) {
				onError(e);
				t = null;
			}
			break;
		}

		default:
			break;
		}
		// A null t, from unknown types, types 11 and 13, or failures in 400 and 401, posts no
		// success.
		if(t != null) handler.post(new SuccessTask(this, t));
	}

	@Override
	public void onError(WeiboException e) {
		if (callback == null || handler == null)
			return;
		handler.post(new ErrorTask(this, e));
	}

	@Override
	public void onIOException(IOException e) {
		// IO failures are wrapped so the callback only ever sees WeiboException, through the same
		// error path.
		WeiboException wrapped = new WeiboException(e);
		onError(wrapped);
	}
}
