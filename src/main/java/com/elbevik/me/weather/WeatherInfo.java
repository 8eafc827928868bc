/*
 * Holds one parsed weather report: feed header, location, wind, atmosphere and astronomy
 * attributes as raw strings, plus the current condition and two forecast days. WeatherManager
 * fills it through the package-private setters. The setters for condition codes and Fahrenheit
 * temperatures also derive an icon address and a Celsius value, so those derived fields are only
 * consistent when set through them. Outside the package, only the first forecast's localized text
 * and Celsius temperatures and the query location can be read.
 */
package com.elbevik.me.weather;

import android.content.Context;

import com.elbevik.me.R;

import java.util.Arrays;

public class WeatherInfo {
	/**
	 * Used only to load the text arrays in getLocalizedForecast1Text; toString prints it as well.
	 */
	private Context context;

	private String[] queryLocation; // 提供查询的结果数据
	
	String title; // <title>Yahoo! Weather - Nome, AK</title>
	String description; // <description>Yahoo! Weather for Nome, AK</description>
	String language; // <language>en-us</language>
	String lastBuildDate; // <lastBuildDate>Wed, 21 Nov 2012 02:00 PM AKST</lastBuildDate>
	String locationCity; // <yweather:location city="北京" country="中国" region=""/>
	String locationRegion;
	String locationCountry;
	String windChill; // <yweather:wind chill="23" direction="240" speed="20.92" />
	String windDirection;
	String windSpeed;
	String atmosphereHumidity; // <yweather:atmosphere humidity="84" visibility="8.05" pressure="1006.93" rising="0" />
	String atmosphereVisibility;
	String atmospherePressure;
	String atmosphereRising;
	String astronomySunrise; // <yweather:astronomy sunrise="6:37 am" sunset="5:31 pm" />
	String astronomySunset;
	
	String conditionTitle; // <title>Conditions for Nome, AK at 01:00 PM AKST</title>
	String conditionLat; // <geo:lat>64.501114</geo:lat>
	String conditionLon; // <geo:long>-165.398819</geo:long>
	int currentCode; // <yweather:condition text="Mostly Cloudy" code="28" temp="21" date="Wed, 21 Nov 2012 01:00 PM AKST"/>
	String currentText;
	/**
	 * Derived from currentTempF by setCurrentTempF; never set on its own.
	 */
	int currentTempC;
	int currentTempF;
	/**
	 * Derived from currentCode by setCurrentCode.
	 */
	String currentIconUrl;
	String currentDate;
	
	String forecast1Day; // <yweather:forecast day="Thu" date="22 Nov 2012" low="13" high="51" text="AM Light Snow" code="46"/>
	String forecast1Date;
	int forecast1Code;
	String forecast1Text;
	/**
	 * The int temperature fields stay 0 until their Fahrenheit setter runs, so 0 can mean either
	 * "not set" or a real reading.
	 */
	int forecast1TempHighC;
	int forecast1TempLowC;
	int forecast1TempHighF;
	int forecast1TempLowF;
	String forecast1IconUrl;
	
	String forecast2Day; // <yweather:forecast day="Fri" date="23 Nov 2012" low="17" high="30" text="Snow" code="16"/>
	String forecast2Date;
	int forecast2Code;
	String forecast2Text;
	int forecast2TempHighC;
	int forecast2TempLowC;
	int forecast2TempHighF;
	int forecast2TempLowF;
	String forecast2IconUrl;
	
	public WeatherInfo(Context context) {
		super();
		this.context = context;
	}

	// 以下都是set方法
	void setForecast1Date(String forecast1Date) {
		this.forecast1Date = forecast1Date;
	}

	void setForecast2Date(String forecast2Date) {
		this.forecast2Date = forecast2Date;
	}

	void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	
	/**
	 * Integer arithmetic drops the fraction toward zero: 51 gives 19 * 5 / 9 = 95 / 9 = 10, and 21
	 * gives -55 / 9 = -6 rather than -6.1. Inputs above about 429 million overflow int in the
	 * multiplication.
	 */
	private int toCelsius(int fahrenheit) {
		return (fahrenheit - 32) * 5 / 9;
	}
	
	void setCurrentCode(int currentCode) {
		this.currentCode = currentCode;
		// The icon address is the code appended to a fixed image path with a .gif suffix, e.g.
		// code 28 ends in "/28.gif". It is rebuilt on every call, so code and icon agree.
		this.currentIconUrl = "http://l.yimg.com/a/i/us/we/52/" + currentCode + ".gif";
	}
	
	void setCurrentTempF(int tempF) {
		this.currentTempF = tempF;
		// The Celsius copy is recomputed from the stored Fahrenheit value, e.g. 21 gives -6.
		this.currentTempC = toCelsius(this.currentTempF);
	}

	void setForecast1Day(String forecast1Day) {
		this.forecast1Day = forecast1Day;
	}
	
	void setForecast1Code(int forecast1Code) {
		this.forecast1Code = forecast1Code;
		// Same rule as the current icon: the code is appended to the fixed path, so code 46 ends
		// in "/46.gif".
		this.forecast1IconUrl = "http://l.yimg.com/a/i/us/we/52/" + forecast1Code + ".gif";
	}

	void setForecast1TempHighF(int forecast1TempHighF) {
		this.forecast1TempHighF = forecast1TempHighF;
		// The high and low are converted separately, so each Celsius value is truncated on its
		// own.
		this.forecast1TempHighC = toCelsius(this.forecast1TempHighF);
	}

	void setForecast1Text(String forecast1Text) {
		this.forecast1Text = forecast1Text;
	}

	void setForecast1TempLowF(int forecast1TempLowF) {
		this.forecast1TempLowF = forecast1TempLowF;
		// E.g. a low of 13 gives (13 - 32) * 5 / 9 = -95 / 9 = -10.
		this.forecast1TempLowC = toCelsius(this.forecast1TempLowF);
	}

	void setForecast2Day(String forecast2Day) {
		this.forecast2Day = forecast2Day;
	}

	void setForecast2Code(int forecast2Code) {
		this.forecast2Code = forecast2Code;
		// Built the same way as forecast1IconUrl, from the second forecast's code.
		this.forecast2IconUrl = "http://l.yimg.com/a/i/us/we/52/" + forecast2Code + ".gif";
	}

	void setForecast2Text(String forecast2Text) {
		this.forecast2Text = forecast2Text;
	}

	void setForecast2TempHighF(int forecast2TempHighF) {
		this.forecast2TempHighF = forecast2TempHighF;
		// Same truncating conversion as the first forecast, e.g. 30 gives -10 / 9 = -1.
		this.forecast2TempHighC = toCelsius(this.forecast2TempHighF);
	}

	void setForecast2TempLowF(int forecast2TempLowF) {
		this.forecast2TempLowF = forecast2TempLowF;
		// E.g. 17 gives -75 / 9 = -8.
		this.forecast2TempLowC = toCelsius(this.forecast2TempLowF);
	}

	void setTitle(String title) {
		this.title = title;
	}

	void setDescription(String description) {
		this.description = description;
	}

	void setLanguage(String language) {
		this.language = language;
	}

	void setLastBuildDate(String lastBuildDate) {
		this.lastBuildDate = lastBuildDate;
	}

	void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}

	void setLocationRegion(String locationRegion) {
		this.locationRegion = locationRegion;
	}

	void setLocationCountry(String locationCountry) {
		this.locationCountry = locationCountry;
	}

	void setWindChill(String windChill) {
		this.windChill = windChill;
	}

	void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	void setAtmosphereHumidity(String atmosphereHumidity) {
		this.atmosphereHumidity = atmosphereHumidity;
	}

	void setAtmosphereVisibility(String atmosphereVisibility) {
		this.atmosphereVisibility = atmosphereVisibility;
	}

	void setAtmospherePressure(String atmospherePressure) {
		this.atmospherePressure = atmospherePressure;
	}

	void setAtmosphereRising(String atmosphereRising) {
		this.atmosphereRising = atmosphereRising;
	}

	void setAstronomySunrise(String astronomySunrise) {
		this.astronomySunrise = astronomySunrise;
	}

	void setAstronomySunset(String astronomySunset) {
		this.astronomySunset = astronomySunset;
	}

	void setConditionTitle(String conditionTitle) {
		this.conditionTitle = conditionTitle;
	}

	void setConditionLat(String conditionLat) {
		this.conditionLat = conditionLat;
	}

	void setConditionLon(String conditionLon) {
		this.conditionLon = conditionLon;
	}
	
	void setCurrentText(String currentText) {
		this.currentText = currentText;
	}

	// 以下都是get方法
	public String getLocalizedForecast1Text() {
		// The two resource arrays are read as parallel lists: entry i of the first is replaced by
		// entry i of the second.
		String[] enText = context.getResources().getStringArray(R.array.pref_xmltext_entries);
		final String[] zhCnText = context.getResources().getStringArray(R.array.pref_xmltext_entryvalues);
		// The first exact, case-sensitive match wins; e.g. if "Snow" is at index 3, index 3 of the
		// second array is returned.
		for (int i = 0; i < enText.length; i++) {
			if (enText[i].equals(this.forecast1Text))
				return zhCnText[i];
		}
		// No match leaves the text unchanged, and a null text stays null because equals(null) is
		// false.
		return this.forecast1Text;
	}
	
	public int getForecast1TempHighC() {
		return forecast1TempHighC;
	}

	public int getForecast1TempLowC() {
		return forecast1TempLowC;
	}

	/**
	 * Returns the same array the setter received, not a copy.
	 */
	public String[] getQueryLocation() {
		return queryLocation;
	}

	/**
	 * Stores the reference as given; WeatherManager passes the {province, city} array from the
	 * location lookup.
	 */
	public void setQueryLocation(String[] queryLocation) {
		this.queryLocation = queryLocation;
	}
	
	@Override
	public String toString()
	{
		StringBuilder buff = new StringBuilder();
		
		// Unset strings print as "null" and unset ints as 0; Arrays.toString also prints "null"
		// for a missing query location.
		buff.append("WeatherInfo [")
			.append("mContext=")
			.append(this.context)
			.append(", mQueryLocation=")
			.append(Arrays.toString(this.queryLocation))
			.append(", mTitle=")
			.append(this.title)
			.append(", mDescription=")
			.append(this.description)
			.append(", mLanguage=")
			.append(this.language)
			.append(", mLastBuildDate=")
			.append(this.lastBuildDate)
			.append(", mLocationCity=")
			.append(this.locationCity)
			.append(", mLocationRegion=")
			.append(this.locationRegion)
			.append(", mLocationCountry=")
			.append(this.locationCountry)
			.append(", mWindChill=")
			.append(this.windChill)
			.append(", mWindDirection=")
			.append(this.windDirection)
			.append(", mWindSpeed=")
			.append(this.windSpeed)
			.append(", mAtmosphereHumidity=")
			.append(this.atmosphereHumidity)
			.append(", mAtmosphereVisibility=")
			.append(this.atmosphereVisibility)
			.append(", mAtmospherePressure=")
			.append(this.atmospherePressure)
			.append(", mAtmosphereRising=")
			.append(this.atmosphereRising)
			.append(", mAstronomySunrise=")
			.append(this.astronomySunrise)
			.append(", mAstronomySunset=")
			.append(this.astronomySunset)
			.append(", mConditionTitle=")
			.append(this.conditionTitle)
			.append(", mConditionLat=")
			.append(this.conditionLat)
			.append(", mConditionLon=")
			.append(this.conditionLon)
			.append(", mCurrentCode=")
			.append(this.currentCode)
			.append(", mCurrentText=")
			.append(this.currentText)
			.append(", mCurrentTempC=")
			.append(this.currentTempC)
			.append(", mCurrentTempF=")
			.append(this.currentTempF)
			.append(", mCurrentConditionIconURL=")
			.append(this.currentIconUrl)
			.append(", mCurrentConditionDate=")
			.append(this.currentDate)
			
			.append(", mForecast1Day=")
			.append(this.forecast1Day)
			.append(", mForecast1Date=")
			.append(this.forecast1Date)
			.append(", mForecast1Code=")
			.append(this.forecast1Code)
			.append(", mForecast1Text=")
			.append(this.forecast1Text)
			.append(", mForecast1TempHighC=")
			.append(this.forecast1TempHighC)
			.append(", mForecast1TempLowC=")
			.append(this.forecast1TempLowC)
			.append(", mForecast1TempHighF=")
			.append(this.forecast1TempHighF)
			.append(", mForecast1TempLowF=")
			.append(this.forecast1TempLowF)
			.append(", mForecast1ConditionIconURL=")
			.append(this.forecast1IconUrl)
			
			.append(", mForecast2Day=")
			.append(this.forecast2Day)
			.append(", mForecast2Date=")
			.append(this.forecast2Date)
			.append(", mForecast2Code=")
			.append(this.forecast2Code)
			.append(", mForecast2Text=")
			.append(this.forecast2Text)
			.append(", mForecast2TempHighC=")
			.append(this.forecast2TempHighC)
			.append(", mForecast2TempLowC=")
			.append(this.forecast2TempLowC)
			.append(", mForecast2TempHighF=")
			.append(this.forecast2TempHighF)
			.append(", mForecast2TempLowF=")
			.append(this.forecast2TempLowF)
			.append(", mForecast2ConditionIconURL=")
			.append(this.forecast2IconUrl)
			
			.append("]");
		
		return buff.toString();
	}
}
