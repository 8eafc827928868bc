/*
 * Action-bar callback for the main settings screen; refresh() finishes that activity, so it works
 * as the back action.
 */
package com.elbevik.me.preferences;

import com.elbevik.me.view.Refreshable;

class MainPreferenceBackListener implements Refreshable {
	final MainPreference preference;
	MainPreferenceBackListener(MainPreference mainPreference) {
		this.preference = mainPreference;
	}
	
	@Override
	public void refresh() {
		preference.finish();
	}
}
