// Replacement for the Weibo SDK class StatusesAPI, written for this project.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI extends WeiboAPI {
    public StatusesAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void homeTimeline(long sinceId, long maxId, int count, int page, boolean baseApp, FEATURE feature,
            boolean trimUser, RequestListener l) {
        call("statuses/home_timeline.json", "GET", l, "since_id", sinceId, "max_id", maxId, "count", count,
                "page", page, "base_app", baseApp, "feature", feature, "trim_user", trimUser);
    }

    public void userTimeline(String screenName, long sinceId, long maxId, int count, int page, boolean baseApp,
            FEATURE feature, boolean trimUser, RequestListener l) {
        call("statuses/user_timeline.json", "GET", l, "screen_name", screenName, "since_id", sinceId,
                "max_id", maxId, "count", count, "page", page, "base_app", baseApp, "feature", feature,
                "trim_user", trimUser);
    }

    public void mentions(long sinceId, long maxId, int count, int page, AUTHOR_FILTER author, SRC_FILTER src,
            TYPE_FILTER type, boolean trimUser, RequestListener l) {
        call("statuses/mentions.json", "GET", l, "since_id", sinceId, "max_id", maxId, "count", count,
                "page", page, "filter_by_author", author, "filter_by_source", src, "filter_by_type", type,
                "trim_user", trimUser);
    }

    public void repostTimeline(long id, long sinceId, long maxId, int count, int page, AUTHOR_FILTER author,
            RequestListener l) {
        call("statuses/repost_timeline.json", "GET", l, "id", id, "since_id", sinceId, "max_id", maxId,
                "count", count, "page", page, "filter_by_author", author);
    }

    public void destroy(long id, RequestListener l) {
        call("statuses/destroy.json", "POST", l, "id", id);
    }

    public void repost(long id, String status, COMMENTS_TYPE isComment, RequestListener l) {
        call("statuses/repost.json", "POST", l, "id", id, "status", status, "is_comment", isComment);
    }

    public void update(String status, String lat, String lon, RequestListener l) {
        call("statuses/update.json", "POST", l, "status", status, "lat", pos(lat), "long", pos(lon));
    }

    public void upload(String status, String file, String lat, String lon, RequestListener l) {
        call("statuses/upload.json", "POST", l, "status", status, "pic", file, "lat", pos(lat), "long", pos(lon));
    }

    private static String pos(String v) {
        return v == null || v.isEmpty() || v.equals("0") ? null : v;
    }
}
