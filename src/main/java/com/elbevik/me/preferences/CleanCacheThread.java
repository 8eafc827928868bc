/*
 * Deletes the storage root on its own thread and recreates the .nomedia file under the image
 * folder. It then posts message 101 so the main screen rescans the cache size, even if deletion
 * threw, because any exception is swallowed.
 */
package com.elbevik.me.preferences;

import com.elbevik.me.StoragePaths;
import com.elbevik.me.util.FileUtils;

import java.io.File;

class CleanCacheThread extends Thread {
	final CleanCacheDialogListener listener;
	
	CleanCacheThread(CleanCacheDialogListener listener, String threadName) {
		super(threadName);
		this.listener = listener;
	}
	
	@Override
	public void run() {
		try {
			FileUtils.deleteRecursively(new File(StoragePaths.rootPath));
			FileUtils.createFile(StoragePaths.imagePath + ".nomedia", false);
		} catch (Exception e) {
		}
		listener.preference.handler.sendEmptyMessage(101);
	}
}
