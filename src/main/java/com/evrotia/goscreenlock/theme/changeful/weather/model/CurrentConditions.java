/*
 * Holds the current observed conditions as text and numbers set one field at a time. Unset numbers
 * stay -10000 and unset text stays "--", while windLevel and airLevel start at 1 and location,
 * observedAt and updatedAt start null.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

/**
 * 实况
 */
public final class CurrentConditions {

	private String location;
	private String observedAt;
	private String updatedAt;
	/**
	 * Temperature and humidity are kept as strings, so getTemperature returns "--" rather than a
	 * number until set.
	 */
	private String temperature = "--";
	private String humidity = "--";
	private int windLevel = 1;
	private float feelsLike = -10000;
	private float visibility = -10000;
	private String summary = "--";
	private int airLevel = 1;
	private String windDirection = "--";
	private float uvIndex = -10000;
	/**
	 * Stored as an int, unlike the float precipitation in WeatherDetails.
	 */
	private int precipitation = -10000;
	private String pressure = "--";

	public void setUvIndex(float uvIndex) {
		this.uvIndex = uvIndex;
	}

	public void setAirLevel(int airLevel) {
		this.airLevel = airLevel;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public int getWindLevel() {
		return windLevel;
	}

	public void setWindLevel(int windLevel) {
		this.windLevel = windLevel;
	}

	/**
	 * Returns -10000 until setFeelsLike is called; getVisibility and getPrecipitation behave the
	 * same way.
	 */
	public float getFeelsLike() {
		return feelsLike;
	}

	public void setFeelsLike(float feelsLike) {
		this.feelsLike = feelsLike;
	}

	public float getVisibility() {
		return visibility;
	}

	public void setVisibility(float visibility) {
		this.visibility = visibility;
	}

	public void setPrecipitation(int precipitation) {
		this.precipitation = precipitation;
	}

	public int getPrecipitation() {
		return precipitation;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setObservedAt(String observedAt) {
		this.observedAt = observedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
}
