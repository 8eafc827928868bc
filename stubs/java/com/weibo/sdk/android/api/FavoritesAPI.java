// Replacement for the Weibo SDK class FavoritesAPI, written for this project.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FavoritesAPI extends WeiboAPI {
    public FavoritesAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void create(long id, RequestListener l) {
        call("favorites/create.json", "POST", l, "id", id);
    }

    public void destroy(long id, RequestListener l) {
        call("favorites/destroy.json", "POST", l, "id", id);
    }
}
