/*
 * Pages older items into whichever detail tab is current, 20 at a time. Tab 0 fetches reposts with
 * code 305, and any other tab fetches comments with code 202.
 */
package com.elbevik.me;

class WeiboDetailTabLoadMoreListener extends WeiboDetailPullEndListener {
	final WeiboDetailActivity detailActivity;

	WeiboDetailTabLoadMoreListener(WeiboDetailActivity activity, WeiboDetailActivity detailActivity) {
		super(activity);
		this.detailActivity = detailActivity;
	}

	@Override
	public void onLastItemVisible() {
		// loadingMore blocks repeat triggers from starting a second page load.
		if (!detailActivity.loadingMore) {
			detailActivity.loadingMore = true;
			detailActivity.showLoadingFooter();
			// Here tab 0 means statuses. Each load pages 20 items below the last loaded id minus
			// one.
			if (detailActivity.currentTab == 0) {
				// Reposts page from lastStatusId while comments use lastCommentId, so each tab
				// keeps its own paging cursor.
				detailActivity.statusService.loadRepostTimeline(detailActivity.statusId, 0L, detailActivity.lastStatusId - 1L, 20, 1, 305);
			} else {
				detailActivity.statusService.loadCommentThread(detailActivity.statusId, 0L, detailActivity.lastCommentId - 1L, 20, 1, 202);
			}
		}
	}
	
}
