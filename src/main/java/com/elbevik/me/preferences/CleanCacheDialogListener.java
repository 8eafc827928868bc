/*
 * Handles the confirm button of the clear-cache dialog. It first shows the clearing text on the
 * cache row, then hands the deletion to a background CleanCacheThread so the click returns at
 * once.
 */
package com.elbevik.me.preferences;

import android.content.DialogInterface;

import com.elbevik.me.R;

class CleanCacheDialogListener implements DialogInterface.OnClickListener {
	final MainPreference preference;
	CleanCacheDialogListener(MainPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		preference.cacheSizePreference.setSummary(preference.getString(R.string.cache_clearing));
		new CleanCacheThread(this, "CleanCache").start();
	}
}
