/*
 * Handles pull-to-refresh on the comment list. For the current filter it requests up to 25
 * comments newer than that filter's newest known id, with request code 201. It then clears the
 * matching reminds and starts the background refresh service.
 */
package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.util.TokenUtils;
import com.weibo.sdk.android.api.WeiboAPI;

class MessageCommentRefreshListener extends MessageRefreshListener {

	/**
	 * Layout read for the token, filter, max ids and loader. It is held apart from the base
	 * class's layout.
	 */
	final MessageLayout messageLayout;

	/**
	 * The first layout goes to the base listener; the second is used for fetching.
	 */
	MessageCommentRefreshListener(MessageLayout layout, MessageLayout messageLayout) {
		super(layout);
		this.messageLayout = messageLayout;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Without a valid token, the pull indicator is just closed so it does not stay spinning.
		if (TokenUtils.isTokenValid(messageLayout.accessToken)) {
			// Each filter reads its own max id from commentMaxIds, so the array must cover indexes
			// 0 to 2.
			if (messageLayout.commentFilter == 0) {
				// comments
				messageLayout.dataLoader.loadCommentsToMe(messageLayout.commentMaxIds[messageLayout.commentFilter], 0L, 25, 1, 201);
			} else if (messageLayout.commentFilter == 1) {
				// comments by me
				messageLayout.dataLoader.loadCommentsByMe(messageLayout.commentMaxIds[messageLayout.commentFilter], 0L, 25, 1, 201);
			} else if (messageLayout.commentFilter == 2) {
				// comment mentions
				messageLayout.dataLoader.loadCommentMentions(messageLayout.commentMaxIds[messageLayout.commentFilter], 0L, 25, 1, WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL, 201);
			}
			// Clears reminds with this tab's flags, then starts a background refresh. The mention
			// tab passes different flags.
			RefreshService.clearReminds(messageLayout.getContext(), false, true, true, false);
			// Even when commentFilter is outside 0 to 2 and no comments are requested, reminds are
			// still cleared and the service is still started.
			RefreshService.startRefresh(messageLayout.getContext());
		} else {
			// This path clears no reminds and starts no service. With a token, this listener never
			// calls onRefreshComplete itself.
			messageLayout.commentRefreshView.onRefreshComplete();
		}
	}

}
