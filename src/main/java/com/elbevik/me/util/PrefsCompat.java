/*
 * Chooses once, when the class loads, between apply() on API 9 and later and commit() before that,
 * and routes every edit through the chosen method.
 */
package com.elbevik.me.util;

import android.content.SharedPreferences;

public class PrefsCompat {

	static EditorPersister strategy;

	static {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			strategy = new ApplyEditor();
		} else {
			strategy = new CommitEditor();
		}
	}

	public static void applyEditor(SharedPreferences.Editor editor) {
		strategy.persist(editor);
	}

}
