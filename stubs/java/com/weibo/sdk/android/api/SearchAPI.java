// Replacement for the Weibo SDK class SearchAPI, written for this project.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class SearchAPI extends WeiboAPI {
    public SearchAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void atUsers(String q, int count, FRIEND_TYPE type, RANGE range, RequestListener l) {
        call("search/suggestions/at_users.json", "GET", l, "q", q, "count", count, "type", type, "range", range);
    }
}
