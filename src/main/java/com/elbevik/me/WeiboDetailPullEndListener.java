package com.elbevik.me;

import com.handmark.pulltorefresh.library.f;

/**
 * Empty base class. Subclasses override a() and use their own activity field.
 */
class WeiboDetailPullEndListener implements f {

	final WeiboDetailActivity activity;

	WeiboDetailPullEndListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	@Override
	public void a() {
		// NO-OP
	}

}
