/*
 * Holds a place's name, city, region, country, time zone and url, plus a note that can only be
 * set. The six-argument constructor fills all but note; the empty one leaves every field null, to
 * be filled through setters.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

/**
 * 地理位置
 */
public final class LocationInfo {

	private String name;
	private String city;
	private String region;
	private String country;
	private String timeZone;
	private String url;
	private String note;
	
	/**
	 * All six arguments are strings, so swapping two of them, such as city and region, still
	 * compiles.
	 */
	public LocationInfo(String name, String city, String region, String country, String timeZone, String url) {
		this.name = name;
		this.city = city;
		this.region = region;
		this.country = country;
		this.timeZone = timeZone;
		this.url = url;
	}
	
	public LocationInfo() {
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getUrl() {
		return url;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
