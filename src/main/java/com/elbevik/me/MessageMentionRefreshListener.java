/*
 * Handles pull-to-refresh on the mention list. It requests up to 25 mentions newer than the
 * current filter's newest known id, with request code 301. It then clears mention reminds and
 * starts the background refresh service.
 */
package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.util.TokenUtils;
import com.weibo.sdk.android.api.WeiboAPI;

class MessageMentionRefreshListener extends MessageRefreshListener {


	/**
	 * Layout read for the token, filter, max ids and loader. It is separate from the base class's
	 * layout.
	 */
	final MessageLayout messageLayout;

	/**
	 * The first layout goes to the base listener; the second is used for fetching.
	 */
	MessageMentionRefreshListener(MessageLayout layout, MessageLayout messageLayout) {
		super(layout);
		this.messageLayout = messageLayout;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Without a valid token, the pull indicator is just closed so it does not stay spinning.
		if (TokenUtils.isTokenValid(messageLayout.accessToken)) {
			// Filter 0 asks for all authors and 1 only for attentions. Both fetch 25 from
			// statusMaxIds at that index.
			if (messageLayout.mentionFilter == 0) {
				// all status
				messageLayout.dataLoader.loadMentions(messageLayout.statusMaxIds[messageLayout.mentionFilter],
						0L, 25, 1, WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL, WeiboAPI.TYPE_FILTER.ALL, false, 301);
			} else if (messageLayout.mentionFilter == 1) {
				// attention status
				messageLayout.dataLoader.loadMentions(messageLayout.statusMaxIds[messageLayout.mentionFilter],
						0L, 25, 1, WeiboAPI.AUTHOR_FILTER.ATTENTIONS, WeiboAPI.SRC_FILTER.ALL, WeiboAPI.TYPE_FILTER.ALL, false, 301);
			}
			// Clears only the reminds matching this tab's flag, then starts a background refresh.
			RefreshService.clearReminds(messageLayout.getContext(), false, false, false, true);
			// Reminds are cleared and the service is started even when mentionFilter is neither 0
			// nor 1 and no request was made.
			RefreshService.startRefresh(messageLayout.getContext());
		} else {
			// This path clears no reminds. With a token, this listener never calls
			// onRefreshComplete itself.
			messageLayout.mentionRefreshView.onRefreshComplete();
		}
	}
	
}
