/*
 * Persists preference edits with commit(), which writes synchronously; its success flag is dropped
 * here.
 */
package com.elbevik.me.util;

import android.content.SharedPreferences;

class CommitEditor implements EditorPersister {

	@Override
	public void persist(SharedPreferences.Editor e) {
		e.commit();
	}
}
