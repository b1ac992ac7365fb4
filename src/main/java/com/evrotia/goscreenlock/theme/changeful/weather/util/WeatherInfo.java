/*
 * A serializable value held in the weather cache file and sent in the service's result broadcast.
 * The current entry carries the forecast list, and each forecast entry repeats the city code and
 * name with a null list of its own.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The weather shown on the lock screen: one city's current weather, or one coming day of its
 * forecast. Temperatures are whole degrees, Fahrenheit as fetched.
 */
public final class WeatherInfo implements Serializable {
	/**
	 * Changing this makes every existing cache file fail to deserialize, so read() returns null
	 * and the service fetches anew.
	 */
	private static final long serialVersionUID = 1L;

	private final String cityCode;
	private final String cityName;
	/**
	 * 1 none, 2 sun, 3 and 4 cloud with sun, 5 snow, 6 fog, 7 rain, 8 thunderstorm.
	 */
	private final int weatherType;
	/**
	 * The three temperatures are the only fields that can change after construction.
	 */
	private int currentTemp;
	private int highTemp;
	private int lowTemp;
	/**
	 * Stored as passed, not copied; its entries must be serializable for the cache write to
	 * succeed.
	 */
	private final ArrayList<WeatherInfo> forecastList;

	public WeatherInfo(String cityCode, String cityName, int weatherType, int currentTemp,
			int highTemp, int lowTemp, ArrayList<WeatherInfo> forecastList) {
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.weatherType = weatherType;
		this.currentTemp = currentTemp;
		this.highTemp = highTemp;
		this.lowTemp = lowTemp;
		this.forecastList = forecastList;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public int getWeatherType() {
		return weatherType;
	}

	public int getCurrentTemp() {
		return currentTemp;
	}

	public void setCurrentTemp(int currentTemp) {
		this.currentTemp = currentTemp;
	}

	public int getHighTemp() {
		return highTemp;
	}

	public void setHighTemp(int highTemp) {
		this.highTemp = highTemp;
	}

	public int getLowTemp() {
		return lowTemp;
	}

	public void setLowTemp(int lowTemp) {
		this.lowTemp = lowTemp;
	}

	/**
	 * One entry per coming day, or null.
	 */
	public ArrayList<WeatherInfo> getForecastList() {
		return forecastList;
	}
}
