/*
 * Coordinates a weather lookup for the device's current city. requestWeather stores the caller's
 * listener and starts a LocationResolver with this object as its city callback. onCityResolved
 * then maps the city name to a location id through WoeidResolver, downloads the forecast XML,
 * parses it into a DOM and copies its fields into a WeatherInfo. Results and failures reach the UI
 * only as WeatherHandler messages: type 1 with text for a toast, type 2 with the WeatherInfo. One
 * shared instance holds the context, resolver, handler and listener, and WeatherHandler reads the
 * listener from it directly.
 */
package com.elbevik.me.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weibo.sdk.android.api.WeiboAPI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WeatherManager implements CityResultListener {
	/**
	 * Created by the first getInstance call; WeatherHandler reads its listener through this field.
	 */
	static WeatherManager instance;

	private Context context;
	private Handler handler = null;

	private LocationResolver locationResolver;
	/**
	 * Replaced on each requestWeather, so when requests overlap the last caller receives every
	 * result.
	 */
	WeatherListener listener;

	/**
	 * Overwritten by every query; holds the id of the most recent lookup.
	 */
	private String woeid;

	private WeatherManager() {
	}

	/**
	 * Only the first call's context is kept; later contexts are ignored. The handler is created
	 * here with the no-argument Handler constructor, so it binds to the looper of the thread
	 * making that first call.
	 */
	public static WeatherManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeatherManager();
			instance.context = context;
			instance.locationResolver = new LocationResolver(context);
			instance.handler = new WeatherHandler(context);
		}

		return instance;

	}

	public void requestWeather(Context context, WeatherListener listener) {
		this.listener = listener;
		locationResolver.locate(this, handler);
	}

	/**
	 * Returns the whole response body, each line ending in "\n", or "" when the request throws or
	 * has no entity. E.g. woeid "123" requests WeiboAPI.host() + "/forecastrss?w=123".
	 */
	private String downloadWeatherXml(Context context, String woeid) {
		String qResult = "";
		String url = WeiboAPI.host() + "/forecastrss?w=" + woeid;

		// http请求
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			Log.i("elbevik_yahooweather", "getWeatherString 1 " + url);
			HttpResponse resp = client.execute(get);
			Log.i("elbevik_yahooweather", "getWeatherString 1.1");
			HttpEntity entity = resp.getEntity();
			Log.i("elbevik_yahooweather", "getWeatherString 2");
			if (entity != null) {
				Log.i("elbevik_yahooweather", "getWeatherString 3");
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						entity.getContent()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				qResult = sb.toString();
			}
		} catch (ClientProtocolException e) {
			Log.i("elbevik_yahooweather", "getWeatherString e1=" + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("elbevik_yahooweather", "getWeatherString e2=" + e.toString());
			e.printStackTrace();
		} finally {
			Log.i("elbevik_yahooweather", "getWeatherString finally qResult=" + qResult);
			// Releases the connection and the response stream, read through or not.
			client.getConnectionManager().shutdown();
		}
		return qResult;
	}

	/**
	 * Returns null on any parser setup, parse or read failure; an empty download string fails to
	 * parse, so it ends here as null. getBytes uses the platform default charset.
	 */
	private Document parseXml(Context context, String xmlString) {
		Document document = null;

		DocumentBuilderFactory b = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = b.newDocumentBuilder();
			// external entities are never loaded
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			document = builder.parse(new ByteArrayInputStream(xmlString.getBytes()));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return document;
	}

	/**
	 * Returns null when the document is null, when the feed reports an error title, or when any
	 * element or attribute read below is missing, because the null access throws a
	 * NullPointerException that is caught.
	 */
	private WeatherInfo extractWeatherInfo(Context context, Document document) {
		WeatherInfo weatherInfo = null;

		if (document != null) {
			weatherInfo = new WeatherInfo(context);
			try {
				NodeList nl;
				Node n;
				org.w3c.dom.NamedNodeMap nnm;
				nl = document.getElementsByTagName("title");
				n = nl.item(0);
				// The first title element carries the error marker when the location id is not
				// recognised.
				if (n.getTextContent().equals("Yahoo! Weather - Error")) {
					weatherInfo = null;
				} else {
					weatherInfo.setTitle(n.getTextContent());

					nl = document.getElementsByTagName("description");
					n = nl.item(0);
					weatherInfo.setDescription(n.getTextContent());
					nl = document.getElementsByTagName("language");
					n = nl.item(0);
					weatherInfo.setLanguage(n.getTextContent());
					nl = document.getElementsByTagName("lastBuildDate");
					n = nl.item(0);
					weatherInfo.setLastBuildDate(n.getTextContent());
					nl = document.getElementsByTagName("yweather:location");
					n = nl.item(0);
					nnm = n.getAttributes();
					weatherInfo.setLocationCity(nnm.getNamedItem("city").getNodeValue());
					weatherInfo.setLocationRegion(nnm.getNamedItem("region").getNodeValue());
					weatherInfo.setLocationCountry(nnm.getNamedItem("country").getNodeValue());
					nl = document.getElementsByTagName("yweather:wind");
					n = nl.item(0);
					nnm = n.getAttributes();
					weatherInfo.setWindChill(nnm.getNamedItem("chill").getNodeValue());
					weatherInfo.setWindDirection(nnm.getNamedItem("direction").getNodeValue());
					weatherInfo.setWindSpeed(nnm.getNamedItem("speed").getNodeValue());
					nl = document.getElementsByTagName("yweather:atmosphere");
					n = nl.item(0);
					nnm = n.getAttributes();
					weatherInfo.setAtmosphereHumidity(nnm.getNamedItem("humidity").getNodeValue());
					weatherInfo.setAtmosphereVisibility(nnm.getNamedItem("visibility").getNodeValue());
					weatherInfo.setAtmospherePressure(nnm.getNamedItem("pressure").getNodeValue());
					weatherInfo.setAtmosphereRising(nnm.getNamedItem("rising").getNodeValue());
					nl = document.getElementsByTagName("yweather:astronomy");
					n = nl.item(0);
					nnm = n.getAttributes();
					weatherInfo.setAstronomySunrise(nnm.getNamedItem("sunrise").getNodeValue());
					weatherInfo.setAstronomySunset(nnm.getNamedItem("sunset").getNodeValue());

					nl = document.getElementsByTagName("title");
					// Index 2 is the third title element in document order, which holds the
					// conditions title.
					n = nl.item(2);
					weatherInfo.setConditionTitle(n.getTextContent());
					nl = document.getElementsByTagName("geo:lat");
					n = nl.item(0);
					weatherInfo.setConditionLat(n.getTextContent());
					nl = document.getElementsByTagName("geo:long");
					n = nl.item(0);
					weatherInfo.setConditionLon(n.getTextContent());

					nl = document.getElementsByTagName("yweather:condition");
					n = nl.item(0);
					nnm = n.getAttributes();
					// Code and temperature are set through setters that also fill the icon address
					// and the Celsius value.
					weatherInfo.setCurrentCode(Integer.parseInt(nnm.getNamedItem("code").getNodeValue()));
					weatherInfo.setCurrentText(nnm.getNamedItem("text").getNodeValue());
					weatherInfo.setCurrentTempF(Integer.parseInt(nnm.getNamedItem("temp")
							.getNodeValue()));
					weatherInfo.setCurrentDate(nnm.getNamedItem("date").getNodeValue());

					nl = document.getElementsByTagName("yweather:forecast");
					// The first forecast element is the first forecast day.
					n = nl.item(0);
					nnm = n.getAttributes();
					weatherInfo.setForecast1Code(Integer.parseInt(nnm.getNamedItem("code").getNodeValue()));
					weatherInfo.setForecast1Text(nnm.getNamedItem("text").getNodeValue());
					weatherInfo.setForecast1Date(nnm.getNamedItem("date").getNodeValue());
					weatherInfo.setForecast1Day(nnm.getNamedItem("day").getNodeValue());
					weatherInfo.setForecast1TempHighF(Integer.parseInt(nnm.getNamedItem("high")
							.getNodeValue()));
					weatherInfo.setForecast1TempLowF(Integer.parseInt(nnm.getNamedItem("low")
							.getNodeValue()));

					// The same forecast list is reused: index 1 is the second forecast day.
					n = nl.item(1);
					nnm = n.getAttributes();
					weatherInfo.setForecast2Code(Integer.parseInt(nnm.getNamedItem("code").getNodeValue()));
					weatherInfo.setForecast2Text(nnm.getNamedItem("text").getNodeValue());
					weatherInfo.setForecast2Date(nnm.getNamedItem("date").getNodeValue());
					weatherInfo.setForecast2Day(nnm.getNamedItem("day").getNodeValue());
					weatherInfo.setForecast2TempHighF(Integer.parseInt(nnm.getNamedItem("high")
							.getNodeValue()));
					weatherInfo.setForecast2TempLowF(Integer.parseInt(nnm.getNamedItem("low")
							.getNodeValue()));
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
				weatherInfo = null;
			}
		}
		return weatherInfo;
	}

	@Override
	public Void onCityResolved(String[] strCityName) {
		// Anything but a two-element array, including null from a failed lookup or request, is
		// reported as a type 1 toast.
		if (strCityName != null && strCityName.length == 2) {
			WeatherInfo wi = queryWeather(strCityName);
			Log.i("elbevik_yahooweather", wi != null ? wi.toString() : "没查到天气数据");

			// A type 2 message goes out even when wi is null, so the listener also hears about
			// failed weather queries.
			if (null != this.listener) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = wi;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = "城市定位失败";
			handler.sendMessage(msg);
		}

		return null;
	}

	private WeatherInfo queryWeather(String[] strCityName) {
		String qResult;

		Document document;
		WeatherInfo weatherInfo = null;
		if (null != strCityName) {
			Log.i("elbevik_yahooweather", "城市确取正确，开始查询；cityname[]=" + strCityName);

			WoeidResolver resolver = WoeidResolver.getInstance();
			// Only the city entry, index 1, is used for the id lookup; the province is kept only
			// in queryLocation.
			woeid = resolver.findWoeid(context, strCityName[1]);
			Log.i("elbevik_yahooweather", "quety cityid=" + woeid);

			// The resolver reports an unknown city with the text WOEID_NOT_FOUND, and then no
			// download is made.
			if (!woeid.equals("WOEID_NOT_FOUND")) {
				qResult = downloadWeatherXml(context, woeid);

				Log.i("elbevik_yahooweather", "quety weatherString=" + qResult);

				document = parseXml(context, qResult);
				Log.i("elbevik_yahooweather", "quety weatherDoc=" + document);

				weatherInfo = extractWeatherInfo(context, document);
				Log.i("elbevik_yahooweather", "quety weatherInfo="
						+ (null != weatherInfo ? weatherInfo.toString() : null));

				// The query location is attached only to a successful result, so callers can see
				// which names were searched.
				if (weatherInfo != null) {
					weatherInfo.setQueryLocation(strCityName);
				}
			}
		}

		return weatherInfo;
	}

}
