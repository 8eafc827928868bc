/*
 * Receives the weather result; the argument is null when no weather data was found.
 */
package com.elbevik.me.weather;

public interface WeatherListener {
	public void onWeatherReceived(WeatherInfo info);
}
