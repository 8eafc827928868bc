/*
 * Maps the chosen dialog row to a size through AppSettings.FONT_SIZES, stores it and closes the
 * dialog, so the dialog rows must line up with that array.
 */
package com.elbevik.me.preferences;

import android.content.DialogInterface;

import com.elbevik.me.data.AppSettings;

class FontSizeDialogListener implements DialogInterface.OnClickListener {
	final MainPreference preference;
	
	FontSizeDialogListener(MainPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int fontSize = AppSettings.FONT_SIZES[which];
		preference.settings.setFontSize(fontSize);
		dialog.dismiss();
	}
}
