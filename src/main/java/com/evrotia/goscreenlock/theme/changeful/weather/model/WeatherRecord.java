/*
 * Holds one alert record as text fields and three ints, each written by its own setter with no
 * checks. With no declared defaults, strings start null and id, level and status start at 0,
 * unlike the -10000 placeholders in the other weather models.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

/**
 * 最近预警记录
 */
public final class WeatherRecord {

	private int id; // 位置ID
	private String icon; // 图标
	private String title; // 标题
	private String subtitle; // 子标题
	private String summary; // 摘要信息
	private String detail; // 详情
	private String link; // 详情链接
	private int level; // 警报等级
	private int status; // 警报状态
	/**
	 * Date and hour are separate strings, stored as given without parsing.
	 */
	private String date; // 日期
	private String hour; // 小时

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
