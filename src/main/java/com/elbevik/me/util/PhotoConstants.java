/*
 * Launches camera capture or gallery picking for a result, and fixes the default camera output
 * path.
 */
package com.elbevik.me.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.elbevik.me.StoragePaths;

import java.io.File;

public class PhotoConstants {

	public static final String CAMERA_PHOTO_NAME = "camera.jpg";

	/**
	 * The path is plain concatenation, so imagePath must end with a separator.
	 */
	public static final String CAMERA_PATH = StoragePaths.imagePath + CAMERA_PHOTO_NAME;

	public static void takePhoto(Activity activity, String path) {
		File file = new File(path);
		// Missing parent directories are created first so the camera app can write to the path.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// Request code 1 marks camera results and pickPhoto uses 2, so onActivityResult can tell
		// them apart.
		activity.startActivityForResult(intent, 1);
	}

	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 2);
	}
}
