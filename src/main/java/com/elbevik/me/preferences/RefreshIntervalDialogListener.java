/*
 * Stores the interval at the chosen row's position in REFRESH_INTERVALS_MS and closes the dialog.
 * The dialog rows must follow that array's order.
 */
package com.elbevik.me.preferences;

import android.content.DialogInterface;

import com.elbevik.me.data.AppSettings;

class RefreshIntervalDialogListener implements DialogInterface.OnClickListener {
	final MainPreference preference;
	
	RefreshIntervalDialogListener(MainPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int refreshInterval = AppSettings.REFRESH_INTERVALS_MS[which];
		preference.settings.setRefreshInterval(refreshInterval);
		dialog.dismiss();
	}
}
