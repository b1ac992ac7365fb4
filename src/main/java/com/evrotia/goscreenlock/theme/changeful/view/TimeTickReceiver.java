/*
 * Registered for clock ticks, it hands each tick to the owner's handler as a ClockUpdateTask, so
 * the update runs later on that handler's thread rather than inside onReceive.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the owner's clock on each time tick.
 */
final class TimeTickReceiver extends BroadcastReceiver {
	final WeatherClockView owner;
	
	TimeTickReceiver(WeatherClockView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handler.post(new ClockUpdateTask(this));
	}
}
