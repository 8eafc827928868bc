/*
 * Topic search client built on the SDK's WeiboAPI: searchTopics adds the keyword q and the page
 * size count as parameters and issues a GET to the topic search endpoint, handing the response to
 * the listener.
 */
package com.elbevik.me.service.weibo;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

public class TopicSearchApi extends WeiboAPI{
	
	public TopicSearchApi(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/**
	 * 返回与指定文本相关的话题
	 * 
	 * @param q
	 *          搜索的关键字
	 *          
	 * @param count
	 *          单页返回的记录条数
	 */
	public void searchTopics(String q, int count, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("q", q);
		params.add("count", count);
		request(host() + "/2/search/topics.json", params, "GET", listener);
	}
}
