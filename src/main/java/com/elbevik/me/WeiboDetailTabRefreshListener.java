package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WeiboDetailTabRefreshListener extends WeiboDetailPullRefreshListener {

	final WeiboDetailActivity activity3;

	WeiboDetailTabRefreshListener(WeiboDetailActivity weiboDetailActivity1, WeiboDetailActivity weiboDetailActivity2) {
		super(weiboDetailActivity1);
		activity3 = weiboDetailActivity2;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Tab 1 refreshes comments and every other tab refreshes statuses. Both start from the
		// first loaded id and ask for 25 items.
		if (activity3.currentTab == 1) {
			activity3.statusService.loadCommentThread(activity3.statusId, activity3.firstCommentId, 0L, 25, 1, 201);
		} else {
			activity3.statusService.loadRepostTimeline(activity3.statusId, activity3.firstStatusId, 0L, 25, 1, 304);
		}
	}
	
}
