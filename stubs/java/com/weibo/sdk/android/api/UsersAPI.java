// Replacement for the Weibo SDK class UsersAPI, written for this project.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI extends WeiboAPI {
    public UsersAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void show(long uid, RequestListener l) {
        call("users/show.json", "GET", l, "uid", uid);
    }

    public void show(String screenName, RequestListener l) {
        call("users/show.json", "GET", l, "screen_name", screenName);
    }
}
