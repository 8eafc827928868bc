package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Empty base class for pull-to-refresh handlers. Subclasses override onRefresh(PullToRefreshBase).
 */
class WeiboDetailPullRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final WeiboDetailActivity activity;

	WeiboDetailPullRefreshListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// NO-OP
	}

}
