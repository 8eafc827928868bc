/*
 * Adapts the Refreshable callback so that a refresh finishes HotWeiboActivity instead of reloading
 * anything.
 */
package com.elbevik.me;

import com.elbevik.me.view.Refreshable;

class HotWeiboCloseListener implements Refreshable {

	final HotWeiboActivity activity;

	HotWeiboCloseListener(HotWeiboActivity hotWeiboActivity) {
		activity = hotWeiboActivity;
	}

	@Override
	public void refresh() {
		activity.finish();
	}

}
