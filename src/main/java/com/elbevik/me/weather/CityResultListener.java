/*
 * Callback receiving a resolved province and city name pair, or null on failure.
 */
package com.elbevik.me.weather;

public interface CityResultListener {
	
	public Void onCityResolved(String[] cityName);
	
}
