/*
 * Handles the theme's weather broadcast by reading the success flag and the WeatherInfo from the
 * extras and passing both to RootView.refreshWeather. Broadcasts with any other action are
 * ignored.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.changeful.weather.util.WeatherInfo;

final class WeatherReceiver extends BroadcastReceiver {
	final RootView rootView;
	
	WeatherReceiver(RootView rootView) {
		this.rootView = rootView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.evrotia.goscreenlock.theme.changeful.weatherdfilter".equals(intent.getAction())) {
			try {
				// A missing flag reads as false and missing content as null. Null extras throw,
				// which the catch below turns into a logged stack trace.
				boolean succeeded = intent.getExtras().getBoolean("issucced");
				WeatherInfo info = (WeatherInfo)intent.getExtras().getSerializable("content");
				rootView.refreshWeather(info, succeeded);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
