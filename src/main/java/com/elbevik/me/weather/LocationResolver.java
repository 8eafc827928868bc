/*
 * Finds the device's coordinates from the last known GPS or network fix, then asks the Weibo geo
 * API to turn them into a province and city name. locate stores the listener and handler and
 * starts a LocationThread, which calls findLocation and then reverseGeocode on that background
 * thread. The geo API answers through the RequestListener callbacks at the end, and each of them
 * passes either a two-element name array or null to the stored listener. The handler gets a type 1
 * text message when both providers are on but neither yields a fix.
 */
package com.elbevik.me.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Geo;
import com.elbevik.me.service.weibo.GeoApi;
import com.elbevik.me.service.weibo.ResponseParser;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONObject;

public class LocationResolver implements RequestListener {
	/**
	 * Package-private so LocationThread can pass it back into findLocation and reverseGeocode.
	 */
	Context context;
	
	/**
	 * Set by locate before the thread starts, so it is in place before any geo API callback can
	 * use it.
	 */
	private CityResultListener listener;
	private Handler handler;
	
	public LocationResolver(Context context) {
		this.context = context;
	} 
	
	public void locate(CityResultListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
		
		new LocationThread(this, handler).start();
	}

	/**
	 * Returns {longitude, latitude}, trying GPS before the network provider; a disabled provider
	 * is skipped without a retry.
	 */
	public double[] findLocation(Context context, Handler handler) {
		LocationManager locmanager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		double[] geo;
		if (locmanager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			geo = lastKnownCoordinates(locmanager, LocationManager.GPS_PROVIDER);
			if (geo != null) return geo;
		}
		if (locmanager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			geo = lastKnownCoordinates(locmanager, LocationManager.NETWORK_PROVIDER);
			if (geo != null) return geo;
		}
		//如果gps和网络定位都开启的情况
		if (locmanager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locmanager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			Log.i("elbevik_yahooweather", "经纬度定位失败");
			// Type 1 is the code WeatherHandler shows as a toast.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = "经纬度定位失败";
			handler.sendMessage(msg);
		}
		// No fix means no reverse geocoding, so the city listener is never called for this
		// attempt.
		return null;
	}

	/**
	 * 如果一次读不到，会出点尝试三次，还是不行，就return null
	 */
	private double[] lastKnownCoordinates(LocationManager locmanager,
			String provider) {
		// Three attempts in total; all of them query the same cached fix.
		for (int a = 0; a < 3; a++) {
			try {
				Location fix = locmanager.getLastKnownLocation(provider);
				// A null fix throws inside getLongitude; that is caught and counts as a failed
				// attempt.
				return new double[] { fix.getLongitude(), fix.getLatitude() };
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * With no current token no request is sent, and the listener is never called.
	 */
	final void reverseGeocode(Context context, double longitude, double latitude) {
		Oauth2AccessToken token = AppSettings.getInstance(context).getCurrentToken();
		if (token != null) {
			GeoApi api = new GeoApi(token);
			// Coordinates go out longitude first, e.g. 116.4 and 39.9 become "116.4, 39.9".
			api.geoToAddress(longitude + ", " + latitude, this);
		}
	}

	@Override
	public void onComplete(final String response) {
		try {
			JSONObject json = new JSONObject(response);
			final Geo geo = ResponseParser.parseGeoObject(json);
			// Index 0 is the province and index 1 the city; WeatherManager requires exactly two
			// entries and looks up index 1.
			final String[] cityName = new String[2];
			cityName[0] = geo.mProvinceName;
			cityName[1] = geo.mCityName;
			listener.onCityResolved(cityName);
		} catch (Exception e) {
			e.printStackTrace();
			// As on a request error, null tells the listener that no city was found.
			listener.onCityResolved(null);
		}
			
	}
	
	@Override
	public void onError(WeiboException e) {
		listener.onCityResolved(null);
	}
	
	@Override
	public void onIOException(IOException e) {
		listener.onCityResolved(null);
	}

}
