/*
 * Location client built on the SDK's WeiboAPI; geoToAddress sends the coordinate string unchanged
 * as a query parameter in a GET to the geo-to-address endpoint, and the listener receives the
 * response.
 */
package com.elbevik.me.service.weibo;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

public class GeoApi extends WeiboAPI {

	public GeoApi(Oauth2AccessToken accessToken) {
		super(accessToken);
	}
	
	/**
	 * 根据地理坐标获取地址信息和 poi 信息。
	 * 
	 * @param coordinate 地理坐标
	 */
	public void geoToAddress(String coordinate, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("coordinate", coordinate);
		request(host() + "/2/location/geo/geo_to_address.json", params, "GET",
				listener);
	}
}
