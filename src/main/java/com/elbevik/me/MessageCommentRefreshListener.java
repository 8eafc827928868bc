package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.util.TokenUtils;
import com.weibo.sdk.android.api.WeiboAPI;

class MessageCommentRefreshListener extends MessageRefreshListener {

	final MessageLayout messageLayout9;

	/**
	 * The first layout goes to the base listener; the second is used for fetching.
	 */
	MessageCommentRefreshListener(MessageLayout messageLayout0, MessageLayout messageLayout1) {
		super(messageLayout0);
		messageLayout9 = messageLayout1;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Without a valid token, the pull indicator is just closed so it does not stay spinning.
		if (TokenUtils.isTokenValid(messageLayout9.accessToken)) {
			// Each filter reads its own max id from commentMaxIds, so the array must cover indexes
			// 0 to 2.
			if (messageLayout9.commentFilter == 0) {
				// comments
				messageLayout9.dataLoader.loadCommentsToMe(messageLayout9.commentMaxIds[messageLayout9.commentFilter], 0L, 25, 1, 201);
			} else if (messageLayout9.commentFilter == 1) {
				// mention status
				messageLayout9.dataLoader.loadCommentsByMe(messageLayout9.commentMaxIds[messageLayout9.commentFilter], 0L, 25, 1, 201);
			} else if (messageLayout9.commentFilter == 2) {
				// statuses
				messageLayout9.dataLoader.loadCommentMentions(messageLayout9.commentMaxIds[messageLayout9.commentFilter], 0L, 25, 1, WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL, 201);
			}
			// Clears reminds with this tab's flags, then starts a background refresh. The mention
			// tab passes different flags.
			RefreshService.clearReminds(messageLayout9.getContext(), false, true, true, false);
			RefreshService.startRefresh(messageLayout9.getContext());
		} else {
			messageLayout9.commentRefreshView.onRefreshComplete();
		}
	}

}
