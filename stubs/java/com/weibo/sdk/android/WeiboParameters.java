// Replacement for the Weibo SDK class WeiboParameters, written for this project.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;

public class WeiboParameters extends LinkedHashMap<String, String> {
    public void add(String key, String value) {
        put(key, value);
    }

    public void add(String key, long value) {
        put(key, String.valueOf(value));
    }
}
