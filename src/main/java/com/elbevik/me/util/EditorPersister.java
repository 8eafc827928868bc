/*
 * Strategy for saving a SharedPreferences.Editor; PrefsCompat picks one implementation by API
 * level.
 */
package com.elbevik.me.util;

import android.content.SharedPreferences;

interface EditorPersister {
	void persist(SharedPreferences.Editor editor);
}
