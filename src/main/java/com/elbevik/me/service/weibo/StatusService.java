/*
 * Sends Weibo requests for timelines, comments, mentions, unread counts and topic search, all
 * under one access token. Every request ends in a single call on an SDK or app API object. That
 * call gets a new WeiboResponseListener holding a request-type code plus the shared callback and
 * Handler. The user-timeline methods chain from fewer arguments to more, filling in defaults on
 * the way. Methods return at once; results come later through the listener.
 */
package com.elbevik.me.service.weibo;

import android.os.Handler;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.CommentsAPI;
import com.weibo.sdk.android.api.SearchAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.WeiboAPI.AUTHOR_FILTER;
import com.weibo.sdk.android.api.WeiboAPI.FEATURE;
import com.weibo.sdk.android.api.WeiboAPI.SRC_FILTER;
import com.weibo.sdk.android.api.WeiboAPI.TYPE_FILTER;

public class StatusService {
	private ResultCallback callback;
	private Oauth2AccessToken token;
	private Handler handler;

	private StatusesAPI statusesApi;
	private CommentsAPI commentsApi;
	private SearchAPI searchApi;
	private RemindApi remindApi;
	private TopicSearchApi topicSearchApi;

	public StatusService(ResultCallback callback, Oauth2AccessToken token) {
		this.callback = callback;
		this.token = token;

		this.statusesApi = new StatusesAPI(this.token);
		this.commentsApi = new CommentsAPI(this.token);
		this.searchApi = new SearchAPI(token);
		this.remindApi = new RemindApi(token);
		this.topicSearchApi = new TopicSearchApi(token);

		// new Handler() binds to the Looper of the constructing thread, so this service must be
		// built on a thread that has one, such as the main thread, or the constructor throws.
		this.handler = new Handler();
	}

	public void loadHomeTimeline(long max_id, long since_id, int count,
			int requestType) {
		// Fills in the defaults of the full variant: page 1, base_app and trim_user false,
		// FEATURE.ALL.
		loadHomeTimelineFull(max_id, since_id, count, 1, false, FEATURE.ALL,
				false, requestType);
	}

	public void loadHomeTimelineFull(long max_id, long since_id, int count,
			int page, boolean base_app, FEATURE feature, boolean trim_user,
			int requestType) {
		statusesApi.homeTimeline(max_id, since_id, count, page, base_app,
				feature, trim_user, new WeiboResponseListener(requestType,
						callback, handler));
	}

	public void destroyStatus(long sid) {
		// Uses the fixed request-type code 9 rather than one chosen by the caller.
		statusesApi.destroy(sid, new WeiboResponseListener(9,
				callback, handler));
	}

	public void destroyComment(long cid) {
		// Uses the fixed code 203, unlike the list loaders, which take requestType from the
		// caller.
		commentsApi.destroy(cid, new WeiboResponseListener(203,
				callback, handler));
	}

	public void loadCommentsToMe(long max_id, long since_id, int count,
			int page, int requestType) {
		// Comments to the user are not narrowed: both the author filter and the source filter are
		// ALL.
		commentsApi.toME(max_id, since_id, count, page, AUTHOR_FILTER.ALL,
				SRC_FILTER.ALL, new WeiboResponseListener(requestType,
						callback, handler));
	}

	public void loadCommentsByMe(long max_id, long since_id, int count,
			int page, int requestType) {
		// Only a source filter applies here, and it is ALL.
		commentsApi.byME(max_id, since_id, count, page, SRC_FILTER.ALL,
				new WeiboResponseListener(requestType, callback, handler));
	}

	public void loadMentions(long max_id, long since_id, int count, int page,
			AUTHOR_FILTER authorFilter, SRC_FILTER srcFilter,
			TYPE_FILTER typeFilter, boolean isCurrentAppOnly, int requestType) {
		statusesApi.mentions(max_id, since_id, count, page, authorFilter,
				srcFilter, typeFilter, isCurrentAppOnly,
				new WeiboResponseListener(requestType, callback, handler));
	}

	public void loadCommentMentions(long max_id, long since_id, int count,
			int page, AUTHOR_FILTER authorFilter, SRC_FILTER srcFilter,
			int requestType) {
		commentsApi.mentions(max_id, since_id, count, page, authorFilter,
				srcFilter, new WeiboResponseListener(requestType, callback,
						handler));
	}

	public void loadUserTimeline(String screen_name, FEATURE feature) {
		// Passes 0 for both ids; through loadUserTimelineRange this reaches loadUserTimelineWith,
		// so the call ends with code 5, 25 items and page 1.
		loadUserTimelineRange(screen_name, 0, 0, feature);
	}

	public void loadUserTimelineRange(String screen_name, long max_id,
			long since_id, FEATURE feature) {
		// Always tags the reply with request code 5.
		loadUserTimelineWith(screen_name, max_id, since_id, feature, 5);
	}

	public void loadCommentThread(long max_id, long since_id, long id,
			int count, int page, int requestType) {
		commentsApi.show(max_id, since_id, id, count, page,
				AUTHOR_FILTER.ALL, new WeiboResponseListener(requestType,
						callback, handler));
	}

	public void loadRepostTimeline(long max_id, long since_id, long sid,
			int count, int page, int requestType) {
		statusesApi.repostTimeline(max_id, since_id, sid, count, page,
				AUTHOR_FILTER.ALL, new WeiboResponseListener(requestType,
						callback, handler));
	}

	public void loadUserTimelineWith(String screen_name, long max_id,
			long since_id, FEATURE feature, int requestType) {
		// The listener also carries the feature filter, set before the request starts so it is in
		// place whenever the reply arrives.
		WeiboResponseListener listener = new WeiboResponseListener(requestType,
				callback, handler);
		listener.setFeature(feature);
		// Count is fixed at 25 and page at 1; the two false flags go to userTimeline as they are.
		statusesApi.userTimeline(screen_name, max_id, since_id, 25, 1, false,
				feature, false, listener);
	}

	public void loadUnreadCount(long uid, int requestType) {
		remindApi.getUnreadCount(uid, new WeiboResponseListener(requestType,
				callback, handler));
	}

	public void clearUnreadCount(String type, int requestType) {
		// type names the unread counter to reset and goes straight to RemindApi.setCount.
		remindApi.setCount(type, new WeiboResponseListener(requestType,
				callback, handler));
	}

	public void searchTopics(String q, int count, int requestType) {
		topicSearchApi.searchTopics(q, count, new WeiboResponseListener(requestType,
				callback, handler));
	}
}
