/*
 * Holds a city's air-quality readings, written through setters only. Unset numbers stay -10000 and
 * unset text stays "--", except level and no2, which start at 1.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

/**
 * 空气质量
 */
public final class AirQuality {

	private int aqi = -10000;
	private String advice = "--";
	private float pm25 = -10000;
	private int pm10 = -10000;
	private String quality = "--";
	private int level = 1;
	private String source = "--";
	private float co = -10000;
	/**
	 * Starts at 1 like level, not at the -10000 used by so2 and the other numbers.
	 */
	private int no2 = 1;
	private int so2 = -10000;
	private String city = "--";
	public void setLevel(int level) {
		this.level = level;
	}
	public void setCo(float co) {
		this.co = co;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	public void setQuality(String quality) {
		this.quality = quality;
	}
	public void setAqi(int aqi) {
		this.aqi = aqi;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public void setPm25(float pm25) {
		this.pm25 = pm25;
	}
	public void setPm10(int pm10) {
		this.pm10 = pm10;
	}
	public void setNo2(int no2) {
		this.no2 = no2;
	}
	public void setSo2(int so2) {
		this.so2 = so2;
	}
}
