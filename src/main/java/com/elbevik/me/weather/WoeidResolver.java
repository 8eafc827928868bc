/*
 * Lazily created singleton that runs a places query for a city against WeiboAPI.host() and returns
 * the first <woeid> number in the reply.
 */
package com.elbevik.me.weather;

import android.content.Context;

import com.weibo.sdk.android.api.WeiboAPI;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WoeidResolver {
	private static WoeidResolver instance;

	public static synchronized WoeidResolver getInstance() {
		if (instance == null) {
			instance = new WoeidResolver();
		}
		return instance;
	}

	public String findWoeid(Context context, String city) {
		// The city is URL-encoded as UTF-8 inside the places.q(...) path.
		try (InputStream in = new URL(WeiboAPI.host() + "/v1/places.q("
				+ URLEncoder.encode(city, "UTF-8") + ")").openStream()) {
			Matcher m = Pattern.compile("<woeid>(\\d+)</woeid>").matcher(new String(in.readAllBytes(), "UTF-8"));
			if (m.find()) {
				return m.group(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a reply with no match, yields this sentinel string rather than
		// null.
		return "WOEID_NOT_FOUND";
	}
}
