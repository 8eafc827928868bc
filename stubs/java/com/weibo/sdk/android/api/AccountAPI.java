// Replacement for the Weibo SDK class AccountAPI, written for this project.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI extends WeiboAPI {
    public AccountAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void getUid(RequestListener l) {
        call("account/get_uid.json", "GET", l);
    }
}
