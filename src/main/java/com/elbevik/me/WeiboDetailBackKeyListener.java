/*
 * Collapses WeiboDetailActivity's input area when the back key reaches its view.
 */
package com.elbevik.me;

import android.view.KeyEvent;
import android.view.View;

class WeiboDetailBackKeyListener implements View.OnKeyListener {

	final WeiboDetailActivity activity;

	WeiboDetailBackKeyListener(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.setInputExpanded(false);
		}
		// Runs on both key down and key up; returning false leaves the key unconsumed, so default
		// back handling still runs.
		return false;
	}
}
