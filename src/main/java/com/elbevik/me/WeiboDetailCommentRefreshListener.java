/*
 * Handles pull-to-refresh on the detail screen's comments. It requests comments of statusId
 * starting from firstCommentId, with request code 201.
 */
package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WeiboDetailCommentRefreshListener extends WeiboDetailPullRefreshListener {

	/**
	 * Activity read for the status id, the comment id and the service. It is held apart from the
	 * base class's reference.
	 */
	final WeiboDetailActivity detailActivity;

	/**
	 * The first activity goes to the base class; the second drives the fetch.
	 */
	WeiboDetailCommentRefreshListener(WeiboDetailActivity activity, WeiboDetailActivity detailActivity) {
		super(activity);
		this.detailActivity = detailActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A pull-down starts from firstCommentId with batch 25. The older-load path uses
		// lastCommentId - 1 instead.
		detailActivity.statusService.loadCommentThread(detailActivity.statusId, detailActivity.firstCommentId, 0L, 25, 1, 201);
	}
	
}
