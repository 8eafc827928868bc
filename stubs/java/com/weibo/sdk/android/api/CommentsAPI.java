// Replacement for the Weibo SDK class CommentsAPI, written for this project.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class CommentsAPI extends WeiboAPI {
    public CommentsAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void show(long id, long sinceId, long maxId, int count, int page, AUTHOR_FILTER author,
            RequestListener l) {
        call("comments/show.json", "GET", l, "id", id, "since_id", sinceId, "max_id", maxId, "count", count,
                "page", page, "filter_by_author", author);
    }

    public void toME(long sinceId, long maxId, int count, int page, AUTHOR_FILTER author, SRC_FILTER src,
            RequestListener l) {
        call("comments/to_me.json", "GET", l, "since_id", sinceId, "max_id", maxId, "count", count, "page", page,
                "filter_by_author", author, "filter_by_source", src);
    }

    public void byME(long sinceId, long maxId, int count, int page, SRC_FILTER src, RequestListener l) {
        call("comments/by_me.json", "GET", l, "since_id", sinceId, "max_id", maxId, "count", count, "page", page,
                "filter_by_source", src);
    }

    public void mentions(long sinceId, long maxId, int count, int page, AUTHOR_FILTER author, SRC_FILTER src,
            RequestListener l) {
        call("comments/mentions.json", "GET", l, "since_id", sinceId, "max_id", maxId, "count", count,
                "page", page, "filter_by_author", author, "filter_by_source", src);
    }

    public void create(String comment, long id, boolean commentOri, RequestListener l) {
        call("comments/create.json", "POST", l, "comment", comment, "id", id, "comment_ori", commentOri);
    }

    public void reply(long cid, long id, String comment, boolean withoutMention, boolean commentOri,
            RequestListener l) {
        call("comments/reply.json", "POST", l, "cid", cid, "id", id, "comment", comment,
                "without_mention", withoutMention, "comment_ori", commentOri);
    }

    public void destroy(long cid, RequestListener l) {
        call("comments/destroy.json", "POST", l, "cid", cid);
    }
}
