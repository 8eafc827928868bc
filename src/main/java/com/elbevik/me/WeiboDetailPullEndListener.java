package com.elbevik.me;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Empty base class. Subclasses override onLastItemVisible() and use their own activity field.
 */
class WeiboDetailPullEndListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final WeiboDetailActivity activity;

	WeiboDetailPullEndListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	@Override
	public void onLastItemVisible() {
		// NO-OP
	}

}
