/*
 * Handles results on the handler's thread: type 1 shows its String as a long toast, and type 2
 * hands its WeatherInfo, possibly null, to whatever listener the WeatherManager singleton holds at
 * delivery time. Other types are ignored.
 */
package com.elbevik.me.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class WeatherHandler extends Handler {
	private final Context context;

	WeatherHandler(Context context) {
		super();

		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String strMsg = (String) msg.obj;
			Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
			break;

		case 2:
			if (null != WeatherManager.instance.listener) {
				WeatherInfo wi = (WeatherInfo) msg.obj;
				WeatherManager.instance.listener.onWeatherReceived(wi);
			}
			break;

		default:
			break;
		}
	}
}
