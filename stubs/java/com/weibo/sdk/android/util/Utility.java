// Replacement for the Weibo SDK class Utility, written for this project.
package com.weibo.sdk.android.util;

import android.os.Bundle;
import com.weibo.sdk.android.WeiboParameters;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Utility {
    public static String encodeUrl(WeiboParameters params) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                s.append(s.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), UTF_8))
                        .append('=').append(URLEncoder.encode(e.getValue(), UTF_8));
            }
        }
        return s.toString();
    }

    public static Bundle parseUrl(String url) {
        Bundle b = new Bundle();
        int q = url.indexOf('?'), h = url.indexOf('#');
        if (q >= 0 && (h < 0 || q < h)) {
            decode(b, url.substring(q + 1, h < 0 ? url.length() : h));
        }
        if (h >= 0) {
            decode(b, url.substring(h + 1));
        }
        return b;
    }

    private static void decode(Bundle b, String query) {
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                b.putString(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
    }
}
