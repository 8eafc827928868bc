// Replacement for the Weibo SDK class FriendshipsAPI, written for this project.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {
    public FriendshipsAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void friends(long uid, int count, int cursor, boolean trimStatus, RequestListener l) {
        call("friendships/friends.json", "GET", l, "uid", uid, "count", count, "cursor", cursor,
                "trim_status", trimStatus);
    }

    public void followers(long uid, int count, int cursor, boolean trimStatus, RequestListener l) {
        call("friendships/followers.json", "GET", l, "uid", uid, "count", count, "cursor", cursor,
                "trim_status", trimStatus);
    }

    public void create(long uid, String screenName, RequestListener l) {
        call("friendships/create.json", "POST", l, "uid", uid > 0 ? uid : null, "screen_name", uid > 0 ? null : screenName);
    }

    public void destroy(long uid, String screenName, RequestListener l) {
        call("friendships/destroy.json", "POST", l, "uid", uid > 0 ? uid : null, "screen_name", uid > 0 ? null : screenName);
    }
}
