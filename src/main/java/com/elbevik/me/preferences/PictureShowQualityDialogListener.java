/*
 * Stores the show quality at the chosen row's position in PICTURE_SHOW_QUALITY_LEVELS and closes
 * the dialog. The dialog rows must follow that array's order.
 */
package com.elbevik.me.preferences;

import android.content.DialogInterface;

import com.elbevik.me.data.AppSettings;

class PictureShowQualityDialogListener implements DialogInterface.OnClickListener {
	final MainPreference preference;
	
	PictureShowQualityDialogListener(MainPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int quality = AppSettings.PICTURE_SHOW_QUALITY_LEVELS[which];
		preference.settings.setPictureShowQuality(quality);
		dialog.dismiss();
	}
}
