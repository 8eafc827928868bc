package com.elbevik.me;

import com.elbevik.me.view.Refreshable;

class ThemeCloseListener implements Refreshable {
	final ThemeActivity activity0;

	ThemeCloseListener(ThemeActivity activity) {
		activity0 = activity;
	}

	@Override
	public void refresh() {
		activity0.finish();
	}
}
