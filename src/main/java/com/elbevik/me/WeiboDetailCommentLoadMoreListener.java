package com.elbevik.me;

class WeiboDetailCommentLoadMoreListener extends WeiboDetailPullEndListener {

	final WeiboDetailActivity activity4;

	WeiboDetailCommentLoadMoreListener(WeiboDetailActivity weiboDetailActivity1, WeiboDetailActivity weiboDetailActivity2) {
		super(weiboDetailActivity1);
		activity4 = weiboDetailActivity2;
	}

	@Override
	public void onLastItemVisible() {
		if (!activity4.loadingMore) {
			activity4.loadingMore = true;
			activity4.showLoadingFooter();
			// With the Weibo max id inclusive, last id 1000 asks for 999 and below, so the oldest
			// comment shown is not fetched again.
			activity4.statusService.loadCommentThread(activity4.statusId, 0L, activity4.lastCommentId - 1L, 20, 1, 202);
		}
	}

}
