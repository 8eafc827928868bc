/*
 * Does app-wide setup at process start: calls FileUtils.createNoMediaFile on the image path,
 * starts RefreshService, constructs a CrashHandler with this context, and turns off MobclickAgent
 * debug mode.
 */
package com.elbevik.me;

import android.app.Application;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.elbevik.me.crash.CrashHandler;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.util.FileUtils;

public class ElbevikApp extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		FileUtils.createNoMediaFile(StoragePaths.imagePath);

		Intent intent = new Intent(this, RefreshService.class);
		startService(intent);
		
		CrashHandler crashHandler = new CrashHandler(this);
		
        MobclickAgent.setDebugMode(false);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
