/*
 * Token and resource helpers: a null-safe validity check on an access token, and loading of an
 * integer array resource widened to longs.
 */
package com.elbevik.me.util;

import android.content.res.Resources;

import com.weibo.sdk.android.Oauth2AccessToken;

public final class TokenUtils {

	/**
	 * 判断一个token是否可用<br/>
	 * 即是否为空，并且在有限期内
	 */
	public static boolean isTokenValid(Oauth2AccessToken token) {
		return token != null && token.isSessionValid();
	}

	/**
	 * 获得资源中的int数组，转换成long数组
	 */
	public static long[] loadLongArray(Resources res, int resId) {
		final int array[] = res.getIntArray(resId);
		final long retval[];
		// A null array gives null rather than an empty array.
		if (array != null) {
			retval = new long[array.length];
			for (int i = 0; i < array.length; i++) {
				retval[i] = array[i];
			}
		} else {
			retval = null;
		}
		return retval;
	}

}
