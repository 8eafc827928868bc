/*
 * Builds the app's folder paths on external storage once, when the interface is first loaded; both
 * end in a slash.
 */
package com.elbevik.me;

import android.os.Environment;

public interface StoragePaths {
	
	public static String rootPath = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())))
			.append("/Elbevik/")
			.toString();

	public static String imagePath = new StringBuilder(String.valueOf(rootPath))
			.append("image/")
			.toString();
	
}
