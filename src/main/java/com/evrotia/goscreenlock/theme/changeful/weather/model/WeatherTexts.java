/*
 * Holds eight optional pieces of weather wording, set one at a time; any piece never set stays
 * null, unlike the "--" default WeatherDetails uses for its strings.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

/**
 * 天气文案描述
 */
public final class WeatherTexts {

	private String headline;
	private String subtitle;
	private String body;
	private String tip;
	private String caution;
	private String advice;
	private String note;
	private String footer;

	/**
	 * Stores the string as given, null included.
	 */
	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setCaution(String caution) {
		this.caution = caution;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}
}
