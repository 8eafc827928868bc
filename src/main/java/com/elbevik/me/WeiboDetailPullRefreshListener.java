package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.h;

/**
 * Empty base class for pull-to-refresh handlers. Subclasses override a(PullToRefreshBase).
 */
class WeiboDetailPullRefreshListener implements h {

	final WeiboDetailActivity activity;

	WeiboDetailPullRefreshListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		// NO-OP
	}

}
