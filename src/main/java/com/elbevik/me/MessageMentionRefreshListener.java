package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.util.TokenUtils;
import com.weibo.sdk.android.api.WeiboAPI;

class MessageMentionRefreshListener extends MessageRefreshListener {


	final MessageLayout messageLayout10;

	/**
	 * The first layout goes to the base listener; the second is used for fetching.
	 */
	MessageMentionRefreshListener(MessageLayout messageLayout0, MessageLayout messageLayout1) {
		super(messageLayout0);
		messageLayout10 = messageLayout1;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Without a valid token, the pull indicator is just closed so it does not stay spinning.
		if (TokenUtils.isTokenValid(messageLayout10.accessToken)) {
			// Filter 0 asks for all authors and 1 only for attentions. Both fetch 25 from
			// statusMaxIds at that index.
			if (messageLayout10.mentionFilter == 0) {
				// all status
				messageLayout10.dataLoader.loadMentions(messageLayout10.statusMaxIds[messageLayout10.mentionFilter],
						0L, 25, 1, WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL, WeiboAPI.TYPE_FILTER.ALL, false, 301);
			} else if (messageLayout10.mentionFilter == 1) {
				// attention status
				messageLayout10.dataLoader.loadMentions(messageLayout10.statusMaxIds[messageLayout10.mentionFilter],
						0L, 25, 1, WeiboAPI.AUTHOR_FILTER.ATTENTIONS, WeiboAPI.SRC_FILTER.ALL, WeiboAPI.TYPE_FILTER.ALL, false, 301);
			}
			// Clears only the reminds matching this tab's flag, then starts a background refresh.
			RefreshService.clearReminds(messageLayout10.getContext(), false, false, false, true);
			RefreshService.startRefresh(messageLayout10.getContext());
		} else {
			messageLayout10.mentionRefreshView.onRefreshComplete();
		}
	}
	
}
