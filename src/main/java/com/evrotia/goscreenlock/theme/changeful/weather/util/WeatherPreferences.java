/*
 * Static getters over one private SharedPreferences file; each opens the file by name and falls
 * back to a default when its key is unset. WeatherService reads the location mode, city code and
 * server URL from here before every refresh.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.goscreenlock.theme.changeful.R;
import com.evrotia.goscreenlock.theme.changeful.weather.model.CityWeather;

/**
 * The weather settings, read from one private SharedPreferences file of the theme.
 */
public final class WeatherPreferences {
	public static final String NAME = "com.evrotia.goscreenlock.theme.changeful.weather";
	/** 0 by locale, 1 Fahrenheit, 2 Celsius. */
	public static final String KEY_TEMPERATURE_UNIT = "temperature_unit";
	/** 1 locates automatically; anything else uses the chosen city. */
	public static final String KEY_LOCATION_MODE = "location_mode";
	public static final String KEY_MANUAL_FLAG = "manual_flag";
	public static final String KEY_CITY_CODE = "city_code";
	public static final String KEY_SERVER_URL = "server_url";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getTemperatureUnit(Context context) {
		return preferences(context).getInt(KEY_TEMPERATURE_UNIT, 0);
	}

	public static int getLocationMode(Context context) {
		// Defaults to 1, so a fresh install locates automatically.
		return preferences(context).getInt(KEY_LOCATION_MODE, 1);
	}

	public static int getManualFlag(Context context) {
		return preferences(context).getInt(KEY_MANUAL_FLAG, 0);
	}

	/**
	 * The chosen city; its code is "" when none is chosen.
	 */
	public static CityWeather getCurrentCity(Context context) {
		// Only the code comes from the preferences; the name here is always null.
		return new CityWeather(preferences(context).getString(KEY_CITY_CODE, ""), null);
	}

	public static String getServerUrl(Context context) {
		// A stored server_url value overrides the URL in the app's string resources.
		return preferences(context).getString(KEY_SERVER_URL,
				context.getString(R.string.weather_server_url));
	}
}
