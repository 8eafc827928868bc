/*
 * Implements Refreshable so that a refresh request finishes ThemeActivity.
 */
package com.elbevik.me;

import com.elbevik.me.view.Refreshable;

class ThemeCloseListener implements Refreshable {
	final ThemeActivity activity;

	ThemeCloseListener(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refresh() {
		activity.finish();
	}
}
