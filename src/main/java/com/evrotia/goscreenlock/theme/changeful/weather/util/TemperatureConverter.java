/*
 * Converts whole Fahrenheit degrees to rounded Celsius, e.g. 100 gives 68*5/9 ≈ 37.8, which rounds
 * to 38.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.util;

public final class TemperatureConverter {

	/**
	 * Rounded to whole degrees.
	 */
	public static int fahrenheitToCelsius(int fahrenheit) {
		return Math.round((fahrenheit - 32) * 5 / 9f);
	}
}
