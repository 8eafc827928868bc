package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WeiboDetailCommentRefreshListener extends WeiboDetailPullRefreshListener {

	final WeiboDetailActivity activity1;

	/**
	 * The first activity goes to the base class; the second drives the fetch.
	 */
	WeiboDetailCommentRefreshListener(WeiboDetailActivity weiboDetailActivity1, WeiboDetailActivity weiboDetailActivity2) {
		super(weiboDetailActivity1);
		activity1 = weiboDetailActivity2;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A pull-down starts from firstCommentId with batch 25. The older-load path uses
		// lastCommentId - 1 instead.
		activity1.statusService.loadCommentThread(activity1.statusId, activity1.firstCommentId, 0L, 25, 1, 201);
	}
	
}
