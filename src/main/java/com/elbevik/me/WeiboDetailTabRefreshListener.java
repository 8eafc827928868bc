/*
 * Refreshes the current detail tab on pull-down. Tab 1 requests newer comments with code 201, and
 * any other tab requests newer reposts with code 304.
 */
package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WeiboDetailTabRefreshListener extends WeiboDetailPullRefreshListener {

	/**
	 * Activity read for the current tab, status id, first ids and service. It is apart from the
	 * base class's reference.
	 */
	final WeiboDetailActivity detailActivity;

	WeiboDetailTabRefreshListener(WeiboDetailActivity activity, WeiboDetailActivity detailActivity) {
		super(activity);
		this.detailActivity = detailActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Tab 1 refreshes comments and every other tab refreshes statuses. Both start from the
		// first loaded id and ask for 25 items.
		if (detailActivity.currentTab == 1) {
			detailActivity.statusService.loadCommentThread(detailActivity.statusId, detailActivity.firstCommentId, 0L, 25, 1, 201);
		} else {
			detailActivity.statusService.loadRepostTimeline(detailActivity.statusId, detailActivity.firstStatusId, 0L, 25, 1, 304);
		}
	}
	
}
