/*
 * Stores the download quality at the chosen row's position in PICTURE_DOWNLOAD_QUALITY_LEVELS and
 * closes the dialog. The dialog rows must follow that array's order.
 */
package com.elbevik.me.preferences;

import android.content.DialogInterface;

import com.elbevik.me.data.AppSettings;

class PictureDownloadQualityDialogListener implements DialogInterface.OnClickListener {
	final MainPreference preference;
	
	PictureDownloadQualityDialogListener(MainPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int quality = AppSettings.PICTURE_DOWNLOAD_QUALITY_LEVELS[which];
		preference.settings.setPictureDownloadQuality(quality);
		dialog.dismiss();
	}
}
