/*
 * Routes MainActivity's WebView navigation: sms links open the messaging app, the OAuth redirect
 * page goes to the activity instead of loading, and other pages drive the refresh icon.
 */
package com.elbevik.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weibo.sdk.android.api.WeiboAPI;

class MainWebViewClient extends WebViewClient {
	final MainActivity activity;

	MainWebViewClient(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Example: sms:12345 puts 12345 into the address extra; returning true keeps the WebView
		// from loading it.
		if (url.startsWith("sms:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("address", url.replace("sms:", ""));
			intent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(intent);
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Caught when the page starts, so the redirect page never renders, and the refresh icon is
		// not started for it.
		if (url.startsWith(WeiboAPI.host() + "/oauth2/default.html")) {
			activity.handleRedirect(view, url);
			view.stopLoading();
		} else {
			super.onPageStarted(view, url, favicon);
			activity.refreshIcon.start();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.refreshIcon.stop(false);
	}
}
