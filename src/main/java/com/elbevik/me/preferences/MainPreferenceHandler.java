/*
 * Applies worker-thread results on the handler's thread. Message 100 sets the cache row's summary
 * to the size string in obj, and 101 starts a new cache scan.
 */
package com.elbevik.me.preferences;

import android.os.Handler;
import android.os.Message;

class MainPreferenceHandler extends Handler {
	final MainPreference preference;
	MainPreferenceHandler(MainPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			preference.cacheSizePreference.setSummary((String) msg.obj);
		} else if (msg.what == 101) {
			preference.refreshCacheSize();
		}
	}
}
