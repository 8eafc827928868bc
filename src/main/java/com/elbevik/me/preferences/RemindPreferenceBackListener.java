/*
 * Action-bar callback for the reminder screen; refresh() finishes that activity, so it works as
 * the back action.
 */
package com.elbevik.me.preferences;

import com.elbevik.me.view.Refreshable;

class RemindPreferenceBackListener implements Refreshable {
	final RemindPreference preference;
	RemindPreferenceBackListener(RemindPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void refresh() {
		preference.finish();
	}
}
