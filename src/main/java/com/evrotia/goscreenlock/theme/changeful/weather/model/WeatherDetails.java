/*
 * Holds detailed weather for one moment or day, with a texts object for its wording. Numbers left
 * unset read -10000 and strings read "--"; code and moonPhase start at 1, and texts starts null.
 * Values come in through setters, and only a few have getters.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

/**
 * 气象详细信息
 */
public final class WeatherDetails {
	private String description = "--";
	/**
	 * Starts at 1, so getCode returns 1 before setCode is called.
	 */
	private int code = 1;
	private float temperature = -10000;
	private int humidity = -10000;
	private float pressure = -10000;
	private float visibility = -10000;
	private float cloudCover = -10000;
	private float dewPoint = -10000;
	private float feelsLike = -10000;
	private float uvIndex = -10000;
	private String windDirection = "--";
	private String windScale = "--";
	private int aqi = -10000;
	/**
	 * A float here, unlike the int precipitation in CurrentConditions, so fractional amounts are
	 * kept.
	 */
	private float precipitation = -10000;
	private String sunrise = "--";
	private String sunset = "--";
	private int moonPhase = 1;
	private float tempMax = -10000;
	private float tempMin = -10000;
	/**
	 * dayIndex, both icons, alertLevel, rainProb and uvLevel are all ints defaulting to -10000.
	 */
	private int dayIndex = -10000;
	private int iconDay = -10000;
	private int iconNight = -10000;
	private int alertLevel = -10000;
	private int rainProb = -10000;
	private int uvLevel = -10000;
	/**
	 * Public and not set by this class, so readers must check it for null.
	 */
	public WeatherTexts texts;

	public void setIconDay(int iconDay) {
		this.iconDay = iconDay;
	}

	public void setIconNight(int iconNight) {
		this.iconNight = iconNight;
	}

	public void setAlertLevel(int alertLevel) {
		this.alertLevel = alertLevel;
	}

	public void setRainProb(int rainProb) {
		this.rainProb = rainProb;
	}

	public void setUvLevel(int uvLevel) {
		this.uvLevel = uvLevel;
	}

	public void setTempMax(float tempMax) {
		this.tempMax = tempMax;
	}

	/**
	 * Returns -10000 until setTempMax runs; getTempMin, getTemperature, getPressure, getVisibility
	 * and getAqi behave the same way.
	 */
	public float getTempMax() {
		return tempMax;
	}

	public void setMoonPhase(int moonPhase) {
		this.moonPhase = moonPhase;
	}

	public void setPrecipitation(float precipitation) {
		this.precipitation = precipitation;
	}

	public void setCloudCover(float cloudCover) {
		this.cloudCover = cloudCover;
	}

	public void setDewPoint(float dewPoint) {
		this.dewPoint = dewPoint;
	}

	public void setFeelsLike(float feelsLike) {
		this.feelsLike = feelsLike;
	}

	public void setUvIndex(float uvIndex) {
		this.uvIndex = uvIndex;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public void setWindScale(String windScale) {
		this.windScale = windScale;
	}

	public void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public int getAqi() {
		return aqi;
	}

	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	public void setPressure(float pressure) {
		this.pressure = pressure;
	}

	public float getPressure() {
		return pressure;
	}

	public void setVisibility(float visibility) {
		this.visibility = visibility;
	}

	public float getVisibility() {
		return visibility;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public void setTempMin(float tempMin) {
		this.tempMin = tempMin;
	}

	public float getTempMin() {
		return tempMin;
	}

	public void setDayIndex(int dayIndex) {
		this.dayIndex = dayIndex;
	}
}
