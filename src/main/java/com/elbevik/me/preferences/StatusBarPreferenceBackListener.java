/*
 * Action-bar callback for the status-bar screen; refresh() finishes that activity, so it works as
 * the back action.
 */
package com.elbevik.me.preferences;

import com.elbevik.me.view.Refreshable;

class StatusBarPreferenceBackListener implements Refreshable {
	final StatusBarPreference preference;
	StatusBarPreferenceBackListener(StatusBarPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void refresh() {
		preference.finish();
	}
}
