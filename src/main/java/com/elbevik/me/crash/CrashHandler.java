/*
 * Installs itself as the default handler for uncaught exceptions when constructed. Each crash is
 * reported through MobclickAgent and logged, and then the process is killed.
 */
package com.elbevik.me.crash;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 异常捕获类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	
	public CrashHandler(Context c) {
		context = c;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		MobclickAgent.reportError(context, ex);
		Log.e("ERROR", "elbevik", ex);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

}
