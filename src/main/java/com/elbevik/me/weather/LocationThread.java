/*
 * Background thread for one location attempt: it gets coordinates from the resolver and, only when
 * a fix is found, starts reverse geocoding with them.
 */
package com.elbevik.me.weather;

import android.os.Handler;

class LocationThread extends Thread {
	private final Handler handler;

	final LocationResolver resolver;
	
	LocationThread(LocationResolver resolver, Handler handler) {
		super();

		this.resolver = resolver;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		double[] location = resolver.findLocation(resolver.context, handler);
		if (location != null) {
			resolver.reverseGeocode(resolver.context, location[0], location[1]);
		}
	}
}
