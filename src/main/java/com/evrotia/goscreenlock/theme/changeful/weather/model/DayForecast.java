/*
 * Holds one forecast day: an id, title and date fixed at construction, an expanded flag, and two
 * lists created on first request.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

import java.util.ArrayList;

/**
 * 天预报
 */
public final class DayForecast {

	private int dayId;
	private String title;
	private String date;
	private ArrayList dailyList;
	private ArrayList hourlyList;
	private boolean expanded;

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public DayForecast(int dayId, String title, String date) {
		this.dayId = dayId;
		this.title = title;
		this.date = date;
	}

	public int getDayId() {
		return dayId;
	}

	public String getDate() {
		return date;
	}

	public ArrayList getDailyList() {
		// Created on the first call and then reused, so items a caller adds stay in this forecast;
		// getHourlyList works the same way.
		if (dailyList == null) {
			dailyList =  new ArrayList();
		}
		return dailyList;
	}

	public ArrayList getHourlyList() {
		if (hourlyList == null) {
			hourlyList = new ArrayList();
		}
		return hourlyList;
	}
}
