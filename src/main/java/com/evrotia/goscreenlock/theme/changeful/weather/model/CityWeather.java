/*
 * Holds all weather for one city: current details, daily, hourly, index and alert lists, and
 * update, observation and fetch times. Its public fields are volatile, so each write is seen by
 * other threads, though several fields are not updated together atomically. parseTime turns a
 * zoned time string into milliseconds.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class CityWeather {
	public volatile String cityName;
	public volatile String cityId;

	// 天气状态
	public volatile int status = -10000;
	
	// 总体信息更新时间
	public volatile long updateTime = 0; 
	// 实体详细信息更新时间
	public volatile long observationTime;
	// 获取数据时间
	public volatile long fetchTime = 0;

	public volatile WeatherDetails current; // 实时天气
	public volatile List dailyList; // 天预报
	public volatile List hourlyList; // 时预报
	public volatile List indexList; // 指数
	public volatile List alertList; // 预警信息

	private String languageCode, countryCode;

	public CityWeather(String id, String name) {
		cityId = id;
		cityName = name;

		updateTime = 0;
		// Overrides the declared defaults: observation and fetch times start at -10000, update
		// time at 0.
		observationTime = -10000;
		fetchTime = -10000;

		current = new WeatherDetails();
		dailyList = new ArrayList();
		hourlyList = new ArrayList();
		indexList = new ArrayList();
		alertList = new ArrayList();
	}

	/**
	 * The city code, the same value as cityId.
	 */
	public String getCode() {
		return cityId;
	}

	/**
	 * 设置 语言代码
	 * 
	 * @param languageCode
	 */
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * 设置国家代码
	 * 
	 * @param countryCode
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public static long parseTime(String timeString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm Z");
		long timeValue = -10000;
		try {
			Date date = sdf.parse(timeString);
			Calendar calendar = Calendar.getInstance();
			// The default zone's offset plus its current daylight-saving offset, for example
			// 28,800,000 ms at UTC+8, is subtracted from the parsed instant.
			int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
			timeValue = date.getTime() - offset;
		} catch (ParseException e) {
			// On a parse failure the -10000 default is returned.
			e.printStackTrace();
		}

		return timeValue;
	}
}
