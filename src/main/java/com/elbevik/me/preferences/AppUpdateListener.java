/*
 * Receives the result of an update check and reacts on the settings screen it was built with. A
 * found update opens the library's update dialog, and each of the other three listed status codes
 * shows a short toast. Any other status code is ignored.
 */
package com.elbevik.me.preferences;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AppUpdateListener implements UmengUpdateListener {
	final MainPreference preference;
	
	AppUpdateListener(MainPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update  
			UmengUpdateAgent.showUpdateDialog(preference, updateInfo);
			break;
		case 1: // has no update  
			Toast.makeText(preference, "没有更新", Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi  
			Toast.makeText(preference, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out  
			Toast.makeText(preference, "超时", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
