package com.elbevik.me.service.weibo;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

public class RemindApi extends WeiboAPI{

	public RemindApi(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/**
	 * 获取当前登录用户的各种消息未读数
	 * 
	 * @param uid
	 *            用户ID。
	 */
	public void getUnreadCount(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		// uid is added as a number. Like setCount, this only builds parameters and hands them,
		// with the listener, to WeiboAPI.request.
		params.add("uid", uid);
		request(host() + "/2/remind/unread_count.json", params, "GET",
				listener);
	}

	/**
	 * 对当前登录用户某一种消息未读数进行清零
	 * 
	 * @param type
	 *            需要进行清零操作的消息类型。
	 */
	public void setCount(String type, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		// type is passed through unchanged; this write is sent as a POST.
		params.add("type", type);
		request(host() + "/2/remind/set_count.json", params, "POST",
				listener);
	}
}
