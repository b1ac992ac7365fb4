/*
 * Holds a code, text and date fixed at construction, plus an item list created empty on the first
 * getItems call and returned as the same list afterwards.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

import java.util.ArrayList;

/**
 * 时预报条目
 */
public final class HourlyItem {

	private int code;
	private String text;
	private String date;
	private ArrayList items;

	public HourlyItem(int code, String text, String date) {
		this.code = code;
		this.text = text;
		this.date = date;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	public String getDate() {
		return date;
	}

	public ArrayList getItems() {
		if (items == null) {
			items = new ArrayList();
		}
		return items;
	}
}
