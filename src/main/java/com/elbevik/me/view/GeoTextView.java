/*
 * Shows a location as text. A known address appears at once; otherwise the raw coordinates show
 * while a reverse-geocoding request runs, and the result goes to a GeoAddressHandler. Only one
 * request runs at a time, tracked by the requesting flag, which every completion path clears.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Geo;
import com.elbevik.me.service.weibo.GeoApi;
import com.elbevik.me.service.weibo.ResponseParser;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoTextView extends TextView implements RequestListener {
	Geo geo;
	// The Geo whose address the request in flight asks for.
	private Geo requestedGeo;
	private GeoApi geoApi;
	private GeoAddressHandler handler;
	private boolean requesting = false;
	
	public GeoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new GeoAddressHandler(this);
	}
	
	public GeoTextView(Context context) {
		this(context, null);
	}
	
	/**
	 * geo must not be null, because its address field is read straight away.
	 */
	public void setGeo(Geo geo) {
		this.geo = geo;
		if (geo.mAddress != null) {
			setText(geo.mAddress);
		} else {
			setText(geo.getCoordinate());
			requestAddress();
		}
	}
	
	private void requestAddress() {
		if (geo == null) {
			return;
		}
		
		// The API is built lazily from the current token; with no token no request is made and the
		// coordinates stay on screen.
		if (geoApi == null) {
			Oauth2AccessToken token = AppSettings.getInstance(getContext()).getCurrentToken();
			if (token == null) {
				return;
			}
			geoApi = new GeoApi(token);
		}
		
		// While a request is in flight, later setGeo calls show their coordinates but start no new
		// lookup.
		if (!requesting) {
			requestedGeo = geo;
			geoApi.geoToAddress(geo.getCoordinate(), this);
			requesting = true;
		}
	}

	@Override
	public void onComplete(String response) {
		requesting = false;
		try {
			// Parse failures are only printed; requesting is already false, so a later setGeo can
			// try again.
			Geo result = ResponseParser.parseGeoObject(new JSONObject(response));
			// The address goes to the Geo it was asked for, even if setGeo has moved on since.
			requestedGeo.set(result);
			handler.sendMessage(handler.obtainMessage(0, requestedGeo));
		} catch (WeiboException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(WeiboException error) {
		requesting = false;
	}

	@Override
	public void onIOException(IOException e) {
		requesting = false;
	}
}
