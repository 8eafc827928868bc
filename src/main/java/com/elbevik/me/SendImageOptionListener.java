/*
 * Handles the options dialog for an attached image in SendActivity. It either removes the
 * attachment or reopens the source chooser, and other indexes do nothing.
 */
package com.elbevik.me;

import android.content.DialogInterface;
import android.view.View;

class SendImageOptionListener implements DialogInterface.OnClickListener {

	final SendActivity activity;

	SendImageOptionListener(SendActivity sendActivity) {
		activity = sendActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 drops the attached image: mTypes goes back to 0, the image URI is dropped, the preview is hidden and
		// emptied, and the add button returns. Item 1 reopens the source chooser.
		if (which == 0) {
			activity.mTypes = 0;
			activity.imageUri = null;
			activity.imageContainer.setVisibility(View.GONE);
			// Both the drawable and the bitmap are cleared, so the preview holds no image
			// whichever way it was set.
			activity.imagePreview.setImageDrawable(null);
			activity.imagePreview.setImageBitmap(null);
			activity.addImageButton.setVisibility(View.VISIBLE);
		} else if (which == 1) {
			activity.showImageSourceDialog();
		}
	}

}
