/*
 * Measures the storage root folder on a worker thread and formats the size as a string. It posts
 * that string as message 100 to the main screen's handler, which sets the cache row's summary.
 */
package com.elbevik.me.preferences;

import android.os.Message;

import com.elbevik.me.StoragePaths;
import com.elbevik.me.util.FileUtils;

import java.io.File;

class ScanCacheThread extends Thread {
	final MainPreference preference;
	
	ScanCacheThread(MainPreference preference, String threadName) {
		super(threadName);
		this.preference = preference;
	}
	
	@Override
	public void run() {
		String size=FileUtils.formatFileSize(FileUtils.getFolderSize(new File(StoragePaths.rootPath)));
		Message message = preference.handler.obtainMessage(100, size);
		message.sendToTarget();
	}
}
