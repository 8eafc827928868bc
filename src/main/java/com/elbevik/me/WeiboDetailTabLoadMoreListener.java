package com.elbevik.me;

class WeiboDetailTabLoadMoreListener extends WeiboDetailPullEndListener {
	final WeiboDetailActivity activity5;

	WeiboDetailTabLoadMoreListener(WeiboDetailActivity weiboDetailActivity1, WeiboDetailActivity weiboDetailActivity2) {
		super(weiboDetailActivity1);
		activity5 = weiboDetailActivity2;
	}

	@Override
	public void onLastItemVisible() {
		// loadingMore blocks repeat triggers from starting a second page load.
		if (!activity5.loadingMore) {
			activity5.loadingMore = true;
			activity5.showLoadingFooter();
			// Here tab 0 means statuses. Each load pages 20 items below the last loaded id minus
			// one.
			if (activity5.currentTab == 0) {
				activity5.statusService.loadRepostTimeline(activity5.statusId, 0L, activity5.lastStatusId - 1L, 20, 1, 305);
			} else {
				activity5.statusService.loadCommentThread(activity5.statusId, 0L, activity5.lastCommentId - 1L, 20, 1, 202);
			}
		}
	}
	
}
