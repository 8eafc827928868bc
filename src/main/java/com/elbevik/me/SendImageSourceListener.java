/*
 * Turns the image source dialog choice into a PhotoConstants call that captures or picks a photo,
 * with SendActivity passed as the activity.
 */
package com.elbevik.me;

import android.content.DialogInterface;

import com.elbevik.me.util.PhotoConstants;

/**
 * Dialog item 0 takes a new photo into CAMERA_PATH. Item 1 picks an existing photo. Any other
 * index does nothing.
 */
class SendImageSourceListener implements DialogInterface.OnClickListener {

	final SendActivity activity;

	SendImageSourceListener(SendActivity sendActivity) {
		activity = sendActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	if (which == 0) {
    		PhotoConstants.takePhoto(activity, PhotoConstants.CAMERA_PATH);
    	} else if (which == 1) {
    		PhotoConstants.pickPhoto(activity);
    	}
	}
	
}
