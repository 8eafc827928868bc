/*
 * Persists preference edits with apply(), which updates memory at once and writes to disk in the
 * background.
 */
package com.elbevik.me.util;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class ApplyEditor implements EditorPersister {

	@Override
	public void persist(SharedPreferences.Editor e) {
		e.apply();
	}
}
