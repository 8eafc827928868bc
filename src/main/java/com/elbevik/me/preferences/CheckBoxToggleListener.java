/*
 * When the check box on the main screen's status-bar row changes, writes the inverse of the
 * reported isCheck to both the stored status-bar flag and that row's checked state.
 */
package com.elbevik.me.preferences;

import android.widget.CheckBox;

import com.elbevik.me.view.CheckChangeListener;

class CheckBoxToggleListener implements CheckChangeListener {
	final MainPreference preference;
	
	CheckBoxToggleListener(MainPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void onCheckChanged(boolean isCheck, CheckBox checkBox) {
		preference.settings.setStatusbarNotify(!isCheck);
		preference.statusBarPreference.setChecked(!isCheck);
	}
}
