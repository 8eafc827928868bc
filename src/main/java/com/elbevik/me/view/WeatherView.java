/*
 * Shows one day's weather: location, condition text, low and high temperature, and a matching
 * icon. bind() fills the views found after inflation and picks the icon by looking up the
 * condition text in string arrays, Chinese names first, then English.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.weather.WeatherInfo;

public class WeatherView extends LinearLayout {
	/**
	 * Eighteen arrays: nine Chinese condition name lists followed by the same nine conditions in
	 * English, both in the order of conditionIconIds.
	 */
	private static final int[] conditionNameIds = { R.array.weather_sunny_cn, R.array.weather_rain_cn,
		R.array.weather_thunderstorm_cn, R.array.weather_snow_cn, R.array.weather_fog_cn,
		R.array.weather_sun_and_rain_cn, R.array.weather_cloudy_cn, R.array.weather_overcast_sky_cn,
		R.array.weather_hailstone_cn, R.array.weather_sunny, R.array.weather_rain,
		R.array.weather_thunderstorm, R.array.weather_snow, R.array.weather_fog,
		R.array.weather_sun_and_rain, R.array.weather_cloudy, R.array.weather_overcast_sky,
		R.array.weather_hailstone };

	/**
	 * Nine icons, one per condition. Index k of conditionNameIds maps to icon k % 9.
	 */
	private static final int[] conditionIconIds = { R.drawable.weather_sunny, R.drawable.weather_rain,
		R.drawable.weather_thunderstorm, R.drawable.weather_snow, R.drawable.weather_fog,
		R.drawable.weather_sun_and_rain, R.drawable.weather_cloudy, R.drawable.weather_overcast_sky,
		R.drawable.weather_hailstone };

	private ImageView iconView;
	private TextView conditionView;
	private TextView locationView;
	private TextView tempRangeView;

	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		this.iconView = ((ImageView) findViewById(R.id.icon));
		this.conditionView = ((TextView) findViewById(R.id.condition));
		this.locationView = ((TextView) findViewById(R.id.location));
		this.tempRangeView = ((TextView) findViewById(R.id.tempRange));
	}

	public void bind(WeatherInfo info) {
		// Assumes getQueryLocation() has at least two entries, joined as "first, second".
		this.locationView.setText(""+ info.getQueryLocation()[0] 
				+ ", " + info.getQueryLocation()[1]);  // 地点
		String str = info.getLocalizedForecast1Text(); // 情况
		this.conditionView.setText(str);
		// For example, a low of 12 and a high of 20 shows "12/20". The same text also chooses the
		// icon.
		this.tempRangeView.setText(""+ info.getForecast1TempLowC()  // 温度
				+ "/" + info.getForecast1TempHighC());
		this.iconView.setImageResource(getIconResource(str));
	}

	/**
	 * Returns the icon of the first string array containing the text: the Chinese arrays, then the
	 * English ones, each in icon order. Null text or no match keeps the default icon.
	 */
	private int getIconResource(String text) {
		// Cloudy is the result when the text is null or matches no array.
		int i = R.drawable.weather_cloudy;
		
		if (text != null) {
			int j = conditionNameIds.length;
			for (int k = 0; k < j; k++) {
				// The array is loaded from resources again on each iteration, and the first
				// matching array wins.
				if (containsString(getResources().getStringArray(conditionNameIds[k]), text)) {
					// For example, a match in index 10 (the English rain names) gives 10 % 9 = 1,
					// the rain icon.
					i = conditionIconIds[k % conditionIconIds.length];
					break;
				}
			}
		}
		return i;
	}

	private boolean containsString(String[] strs, String text) {
		boolean b = false;
		for (String str : strs) {
			// Exact, case-sensitive match. The text is never null here, because the caller checks
			// it first.
			if (text.equals(str)) {
				b = true;
				break;
			}
		}
		return b;
	}
}
