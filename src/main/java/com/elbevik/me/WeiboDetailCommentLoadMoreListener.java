/*
 * Pages older comments of one status into the detail screen. It fetches 20 comments below the
 * oldest shown comment, with request code 202, and runs one load at a time.
 */
package com.elbevik.me;

class WeiboDetailCommentLoadMoreListener extends WeiboDetailPullEndListener {

	final WeiboDetailActivity detailActivity;

	WeiboDetailCommentLoadMoreListener(WeiboDetailActivity activity, WeiboDetailActivity detailActivity) {
		super(activity);
		this.detailActivity = detailActivity;
	}

	@Override
	public void onLastItemVisible() {
		if (!detailActivity.loadingMore) {
			// Nothing here clears loadingMore, so later scrolls start no load until other code
			// resets it.
			detailActivity.loadingMore = true;
			detailActivity.showLoadingFooter();
			// With the Weibo max id inclusive, last id 1000 asks for 999 and below, so the oldest
			// comment shown is not fetched again.
			detailActivity.statusService.loadCommentThread(detailActivity.statusId, 0L, detailActivity.lastCommentId - 1L, 20, 1, 202);
		}
	}

}
