/*
 * Infers after each layout whether the soft keyboard is open by comparing the root view's height
 * with the anchor view's, and expands or collapses the input to match.
 */
package com.elbevik.me;

import android.view.View;
import android.view.ViewTreeObserver;

class WeiboDetailKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WeiboDetailActivity activity;
	private final View anchorView;
	
	WeiboDetailKeyboardLayoutListener(WeiboDetailActivity weiboDetailActivity, View anchorView) {
		activity = weiboDetailActivity;
		this.anchorView = anchorView;
	}
	
	@Override
	public void onGlobalLayout() {
		int heightDiff = anchorView.getRootView().getHeight() - anchorView.getHeight();
		// Example: root 1280 and anchor 1250 give 30, under 100, so collapsed; anchor 800 gives
		// 480, so expanded.
		if (heightDiff < 100) {
			activity.setInputExpanded(false);
		} else {
			activity.setInputExpanded(true);
		}
	}
}
