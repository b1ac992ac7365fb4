/*
 * Vertical layout that shows the battery percentage, an optional time, weekday and date block, a
 * weather icon and a city/temperature line, all under a half-circle arc drawn in dispatchDraw that
 * shows the battery level. The lifecycle calls come from outside, and each is passed on to every
 * child that is also a LifecycleListener. onStart creates all children, so it must run before
 * onMonitor, updateBattery or updateWeatherInfos touch them. Static LockSettings fields (battery
 * level and state, resumed, clock format) are read on every draw and update. When dates are shown,
 * onStart registers a time-tick receiver and onDestroy unregisters it.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.changeful.R;
import com.evrotia.goscreenlock.theme.changeful.util.LockSettings;
import com.evrotia.goscreenlock.theme.changeful.util.SystemUtils;
import com.evrotia.goscreenlock.theme.changeful.weather.util.WeatherInfo;

public final class WeatherClockView extends LinearLayout implements LifecycleListener {
	
	/**
	 * Shared by all instances and loaded only once. If loading fails it stays null and the next
	 * constructed view tries again.
	 */
	private static Typeface typeface = null;
	
	private TextView batteryText;
	private TextView timeText;
	private TextView weekdayText;
	private TextView dateText;
	
	private WeatherIconView weatherIcon;
	private TextView weatherText;
	private BroadcastReceiver timeTickReceiver = null;
	
	/**
	 * Sizes are written for a 720-wide design and scaled. For a designWidth of 1080 the arc is 750
	 * wide and the stroke is 15.
	 */
	public static int arcSize = 500 * ScreenSize.designWidth / 720;
	private int strokeWidth = 10 * ScreenSize.designWidth / 720;
	
	/**
	 * The arc is inset by one stroke width on each side, for example 15 to 735 at designWidth
	 * 1080, so the stroke and its shadow stay inside the square.
	 */
	private RectF arcBounds = new RectF(strokeWidth, strokeWidth, arcSize - strokeWidth, arcSize - strokeWidth);
	
	private Paint arcPaint = new Paint();
	/**
	 * The gradient runs left to right across the arc, so the progress sweep changes colour as it
	 * grows.
	 */
	private Shader gradientShader = new LinearGradient(strokeWidth, 0, arcSize - strokeWidth, 0, 
			new int[] { 0xfff4ffd2, 0xff4dfffe }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
	
	private Paint maskPaint = new Paint();
	/**
	 * DST_OUT erases destination pixels wherever the source paints.
	 */
	private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	
	Handler handler = new Handler();
	
	public WeatherClockView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(
						getResources().getAssets(), "font/HelveticaNeueLTStd-LtCn.otf");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		
		maskPaint.setAntiAlias(true);
		maskPaint.setStyle(Paint.Style.STROKE);
		maskPaint.setStrokeWidth(strokeWidth);
		maskPaint.setXfermode(clearMode);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// An offscreen layer confines the DST_OUT erase to the arc drawn in this pass, leaving
		// earlier content underneath intact.
		int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		// Draw the shadowed arc, then cut the arc itself out so only its shadow remains
		arcPaint.setColor(0x7fffffff);
		// Shadow blur is a third of the stroke width.
		arcPaint.setShadowLayer(strokeWidth / 3, 0, 0, 0x1f000000);
		canvas.drawArc(arcBounds, 180, 180, false, arcPaint);
		
		// A zero radius clears the shadow from arcPaint, so the track and progress arcs drawn
		// after the restore carry no shadow.
		arcPaint.setShadowLayer(0, 0, 0, 0xff000000);
		// Same geometry with the erasing paint removes the arc's own pixels, so only its soft
		// shadow halo is left in the layer.
		canvas.drawArc(arcBounds, 180, 180, false, maskPaint);
		
		canvas.restoreToCount(count);
		
		// Translucent white track for the full half-circle, drawn under the progress arc.
		arcPaint.setColor(0x7fffffff);
		canvas.drawArc(arcBounds, 180, 180, false, arcPaint);
		
		arcPaint.setShader(gradientShader);
		
		if (LockSettings.batteryState == 1) {
			// Animated sweep while in this battery state
			canvas.drawArc(arcBounds, 180, (System.currentTimeMillis() / 20) % 180, false, arcPaint);
			if (LockSettings.resumed) {
				// Only the top half of the arc square is redrawn, because the sweep from 180 to
				// 360 degrees lies above the centre. The loop continues only while
				// LockSettings.resumed is set.
				invalidate(0, 0, arcSize, arcSize / 2);
			}
		} else {
			// Multiplying before dividing keeps integer precision. Level 37 gives 180 * 37 / 100 =
			// 66 degrees.
			canvas.drawArc(arcBounds, 180, 180 * LockSettings.batteryLevel / 100, false, arcPaint);
		}
		
		// Cleared so the next frame's shadow pass and track use the plain colour.
		arcPaint.setShader(null);
		
		// Children draw after the arc, so the texts and icon sit on top of it.
		super.dispatchDraw(canvas);
	}

	@Override
	public void onResume() {
		// The clock text is refreshed on resume because time may have passed without a tick
		// update.
		updateClock();
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof LifecycleListener) {
				((LifecycleListener)child).onResume();
			}
		}
	}

	@Override
	public void onStart(Bundle bundle) {
		
		batteryText = new TextView(getContext());
		batteryText.setSingleLine();
		batteryText.setTypeface(typeface);
		batteryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ScreenSize.designWidth / 720);
		batteryText.setTextColor(0xffffffff);
		
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = 30 * ScreenSize.designWidth / 720;
		this.addView(batteryText, params);
		
		// Without displayDate the time and date views stay null and no receiver is registered.
		// updateClock and onDestroy both check for null to handle this.
		if (LockSettings.displayDate) {
			timeText = new TextView(getContext());
			timeText.setSingleLine();
			timeText.setTypeface(typeface);
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 130 * ScreenSize.designWidth / 720);
			timeText.setTextColor(0xffffffff);
			
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.addView(timeText, params);
			
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			// Fixed-width row in which weekday and date each get weight 1. They split the width
			// equally, with the weekday left-aligned and the date right-aligned.
			params = new LinearLayout.LayoutParams(270 * ScreenSize.designWidth / 720, LayoutParams.WRAP_CONTENT);
			// A negative margin pulls the date row 20 design units up toward the large time text.
			params.topMargin = -20 * ScreenSize.designWidth / 720;
			this.addView(layout, params);
			
			weekdayText = new TextView(getContext());
			weekdayText.setGravity(Gravity.LEFT);
			weekdayText.setSingleLine();
			weekdayText.setTypeface(typeface);
			weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * ScreenSize.designWidth / 720);
			weekdayText.setTextColor(0xffffffff);
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			layout.addView(weekdayText, params);
			
			dateText = new TextView(getContext());
			dateText.setGravity(Gravity.RIGHT);
			dateText.setSingleLine();
			dateText.setTypeface(typeface);
			dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * ScreenSize.designWidth / 720);
			dateText.setTextColor(0xffffffff);
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			layout.addView(dateText, params);
			
			// The receiver is registered on the context, which must later unregister it; onDestroy
			// does this.
			timeTickReceiver = new TimeTickReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			getContext().registerReceiver(timeTickReceiver, intentFilter);
		}
		
		weatherIcon = new WeatherIconView(getContext());
		// Layout size comes from the icon view's own scaled fields.
		params = new LinearLayout.LayoutParams(weatherIcon.iconWidth, weatherIcon.iconHeight);
		params.topMargin = 40 * ScreenSize.designWidth / 720;
		this.addView(weatherIcon, params);
		
		weatherText = new TextView(getContext());
		weatherText.setSingleLine();
		weatherText.setTypeface(typeface);
		weatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ScreenSize.designWidth / 720);
		weatherText.setTextColor(0xffffffff);
		
		Drawable locationIcon = this.getResources().
				getDrawable(R.drawable.changeful_weather_location);
		// Explicit bounds are required, because setCompoundDrawables uses the drawable's existing
		// bounds.
		locationIcon.setBounds(0, 0, 
				35 * ScreenSize.designWidth / 720, 35 * ScreenSize.designWidth / 720);
		weatherText.setCompoundDrawables(locationIcon, null, null, null);
		
		// Hidden until updateWeatherInfos receives a non-null WeatherInfo.
		weatherText.setVisibility(View.GONE);
		
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.addView(weatherText, params);
		
		// Needs batteryText, which is created at the top of this method.
		updateBattery();
		
		// Forwarded only after all children are added, so the weather icon receives onStart too.
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof LifecycleListener) {
				((LifecycleListener)child).onStart(bundle);
			}
		}
	}

	@Override
	public void onPause() {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof LifecycleListener) {
				((LifecycleListener)child).onPause();
			}
		}
	}
	
	@Override
	public void onStop() {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof LifecycleListener) {
				((LifecycleListener)child).onStop();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Null when displayDate was off at onStart.
		if (timeTickReceiver != null) {
			getContext().unregisterReceiver(timeTickReceiver);
		}
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof LifecycleListener) {
				((LifecycleListener)child).onDestroy();
			}
		}
		
		batteryText = null;
		timeText = null;
		weekdayText = null;
		dateText = null;
		
		weatherIcon = null;
		weatherText = null;
	}

	@Override
	public void onMonitor(Bundle monitorInfo) {
		if (monitorInfo != null) {
			String type = monitorInfo.getString("type");
			// "batterylevel" updates the text and arc. "batterystate" only redraws, since
			// dispatchDraw reads LockSettings.batteryState directly. Every non-null bundle is
			// forwarded to the children, whatever its type.
			if ("batterylevel".equals(type)) {
				updateBattery();
			} else if ("batterystate".equals(type)) {
				invalidate();
			}
			int count = this.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = this.getChildAt(i);
				if (child instanceof LifecycleListener) {
					((LifecycleListener)child).onMonitor(monitorInfo);
				}
			}
		}
	}

	private void updateBattery() {
		// Level 37 shows "37%". invalidate redraws the arc for the new level.
		batteryText.setText(LockSettings.batteryLevel + "%");
		invalidate();
	}

	@Override
	public void updateWeatherInfos(Bundle weatherBundle) {
		if (weatherBundle != null) {
			// A null bundle or missing content leaves the text and children unchanged. Otherwise
			// the line becomes visible and the bundle is forwarded.
			WeatherInfo info = (WeatherInfo)weatherBundle.getSerializable("content");
			if (info != null) {
				
				weatherText.setVisibility(View.VISIBLE);
				// City, a space, the temperature, then the unit string from the bundle, with no
				// separator before the unit.
				weatherText.setText(info.getCityName() + " " + info.getCurrentTemp() + weatherBundle.getString("unit"));
				
				int count = this.getChildCount();
				for (int i = 0; i < count; i++) {
					View child = this.getChildAt(i);
					if (child instanceof LifecycleListener) {
						((LifecycleListener)child).updateWeatherInfos(weatherBundle);
					}
				}
			}
		}
	}

	void updateClock() {
		if (timeText != null) {
			// Each field is formatted in its own try, so a failure in one leaves the others
			// updated.
			try {
				timeText.setText(SystemUtils.format(LockSettings.is24Hour ? "kk:mm" : "hh:mm", getContext()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (weekdayText != null) {
			try {
				weekdayText.setText(SystemUtils.format("EEEE", getContext()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dateText != null) {
			try {
				String formatStr = LockSettings.dateFormat;
				// A null or "default" setting falls back to year-month-day.
				if (formatStr == null || formatStr.equals("default")) {
					formatStr = "yyyy-MM-dd";
				}
				dateText.setText(SystemUtils.format(formatStr, getContext()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
