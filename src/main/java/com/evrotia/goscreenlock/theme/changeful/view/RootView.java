/*
 * Top-level lock screen layout that paints a dark overlay and a bottom band with a camera icon
 * behind its children. It forwards every lifecycle, monitor and weather callback to the children
 * that implement LifecycleListener. onStart loads LockSettings and sizes ScreenSize from
 * DisplayUtils. It then adds an UnlockView, registers a WeatherReceiver, shows cached weather when
 * it matches the location settings and starts WeatherService. onDestroy unregisters that receiver
 * and stops the service. refreshWeather converts temperatures when isCelsius is true and sends a
 * Bundle with "unit" and "content" down to the children.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.changeful.R;
import com.evrotia.goscreenlock.theme.changeful.util.BitmapLoader;
import com.evrotia.goscreenlock.theme.changeful.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.changeful.util.LockSettings;
import com.evrotia.goscreenlock.theme.changeful.weather.util.WeatherService;
import com.evrotia.goscreenlock.theme.changeful.weather.util.WeatherDataReader;
import com.evrotia.goscreenlock.theme.changeful.weather.util.TemperatureConverter;
import com.evrotia.goscreenlock.theme.changeful.weather.util.WeatherInfo;
import com.evrotia.goscreenlock.theme.changeful.weather.util.WeatherPreferences;

import java.util.ArrayList;
import java.util.Locale;

public class RootView extends LinearLayout implements LifecycleListener {

    /**
     * Set in onStart; 2 selects Celsius, 0 follows the locale, and any other value keeps
     * Fahrenheit (see isCelsius).
     */
    private int temperatureUnit = 0;
    private BroadcastReceiver weatherReceiver;

    private Paint overlayPaint = new Paint();
    private Bitmap cameraIcon;

    public RootView(final Context context) {
        super(context);
        init(context);
    }

    public RootView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Runs at construction, so DisplayUtils already holds the screen size when onStart copies
        // it into ScreenSize.
        DisplayUtils.resetDensity(context);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // The bottom band is 120 units of a 1280-high design, scaled with integer math: a
        // designHeight of 1184 gives 120*1184/1280 = 111 px. The area above gets 0xef-alpha black
        // and the band gets opaque black.
        overlayPaint.setColor(0xef000000);
        canvas.drawRect(0, 0, getWidth(), getHeight() - 120 * ScreenSize.designHeight / 1280,
                overlayPaint);
        overlayPaint.setColor(0xff000000);
        canvas.drawRect(0, getHeight() - 120 * ScreenSize.designHeight / 1280, getWidth(),
                getHeight(), overlayPaint);

        // Loaded on the first draw and cached; the target size is 72 of 720 design units, so a
        // designWidth of 1080 gives 108 px. A null result is retried on the next draw.
        if (cameraIcon == null) {
            cameraIcon = BitmapLoader.loadScaled(getResources(),
                    R.drawable.changeful_unlock_camera_icon, 72 * ScreenSize.designWidth / 720);
        }
        if (cameraIcon != null) {
            // Centres the icon horizontally, and vertically within the bottom band.
            canvas.drawBitmap(cameraIcon, (getWidth() - cameraIcon.getWidth()) / 2,
                    getHeight() - 120 * ScreenSize.designHeight / 1280 + (120
                    * ScreenSize.designHeight / 1280 - cameraIcon.getHeight()) / 2, null);
        }
        // Children are drawn last, so they appear above the overlay and the icon.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onMonitor(final Bundle bundle) {
        if (bundle != null) {
            // The bundle must carry a "type" string. Call, sms and battery types update
            // LockSettings; any other type is only passed on to the children.
            final String type = bundle.getString("type");
            if (type.equals("call")) {
                LockSettings.callState = bundle.getInt("param");
            } else if (type.equals("sms")) {
                LockSettings.smsState = bundle.getInt("param");
            } else if (type.equals("batterystate")) {
                LockSettings.batteryState = bundle.getInt("param");
            } else if (type.equals("batterylevel")) {
                LockSettings.batteryLevel = bundle.getInt("param");
            }

            final int childrenCount = getChildCount();
            for (int i = 0; i < childrenCount; ++i) {
                final View child = getChildAt(i);
                if (child instanceof LifecycleListener) {
                    ((LifecycleListener) child).onMonitor(bundle);
                }
            }
        }
    }

    @Override
    public void onStart(final Bundle bundle) {
        if (bundle != null) {
            LockSettings.loadFromBundle(bundle);
            // Non-fullscreen mode subtracts the status bar: a 1920 px screen with a 72 px bar
            // gives a designHeight of 1848. If the bar lookup fails it returns 0, and the full
            // height is used.
            ScreenSize.designWidth = DisplayUtils.screenWidth;
            if (LockSettings.fullScreen) {
                ScreenSize.designHeight = DisplayUtils.screenHeight;
            } else {
                ScreenSize.designHeight = DisplayUtils.screenHeight
                        - DisplayUtils.getStatusBarHeight(getContext());
            }
            // The UnlockView is added before the forwarding loop, so it receives this same onStart
            // bundle.
            final UnlockView unlockView = new UnlockView(getContext());
            addView(unlockView, new LinearLayout.LayoutParams(ScreenSize.designWidth,
                    ScreenSize.designHeight));

            final int childrenCount = getChildCount();
            for (int i = 0; i < childrenCount; ++i) {
                final View child = getChildAt(i);
                if (child instanceof LifecycleListener) {
                    ((LifecycleListener) child).onStart(bundle);
                }
            }

            // The unit is read before any cached weather is shown, so that first refresh already
            // uses it.
            temperatureUnit = WeatherPreferences.getTemperatureUnit(getContext());
            weatherReceiver = new WeatherReceiver(this);
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evrotia.goscreenlock.theme.changeful.weatherdfilter");
            getContext().registerReceiver(weatherReceiver, intentFilter);

            final WeatherDataReader reader = new WeatherDataReader(getContext());
            final WeatherInfo data = reader.read();
            if (data != null) {
                // Cached data is shown in one of two cases. With a location mode other than 1, the
                // saved city code must match the data's, ignoring case. With mode 1, the manual
                // flag must not be above 0.
                boolean autoLocate = WeatherPreferences.getLocationMode(getContext()) == 1;
                boolean manual = WeatherPreferences.getManualFlag(getContext()) > 0;
                if (!autoLocate) {
                    if (WeatherPreferences.getCurrentCity(getContext()).getCode()
                            .equalsIgnoreCase(data.getCityCode())) {
                        refreshWeather(data, true);
                    }
                } else if (!manual) {
                    refreshWeather(data, true);
                }
            }
            Intent intent = new Intent();
            intent.setClass(getContext(), WeatherService.class);
            getContext().startService(intent);
        }
    }

    @Override
    public void onResume() {
        // Publishes the resumed state through LockSettings before the children resume.
        LockSettings.resumed = true;
        final int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onResume();
            }
        }

    }

    @Override
    public void onPause() {
        LockSettings.resumed = false;
        final int childrenCount = getChildCount();
        // Each pause broadcasts a non-forced refresh request before pausing the children.
        reflushWeatherInfo(false);
        for (int i = 0; i < childrenCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onPause();
            }
        }

    }

    @Override
    public void onStop() {
        final int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Calling onPause first means destruction also sends a refresh request, and it pauses the
        // children before they are destroyed.
        onPause();
        BitmapLoader.getInstance().clear();
        // Null when onStart never ran with a non-null bundle; in that case unregistering is
        // skipped.
        if (weatherReceiver != null) {
            getContext().unregisterReceiver(weatherReceiver);
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), WeatherService.class);
        getContext().stopService(intent);
        final int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onDestroy();
            }
        }
    }

    @Override
    public void updateWeatherInfos(final Bundle bundle) {
        final int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).updateWeatherInfos(bundle);
            }
        }
    }

    /**
     * Does nothing when refresh is false or weatherInfo is null. Conversion changes the given
     * object and its forecast entries in place, so the caller's WeatherInfo holds Celsius values
     * afterwards.
     */
    final void refreshWeather(final WeatherInfo weatherInfo, boolean refresh) {
        if (refresh && (weatherInfo != null)) {
            Bundle bundle = new Bundle();
            if (isCelsius()) {
                convertToCelsius(weatherInfo);
            }
            if (weatherInfo.getForecastList() != null && isCelsius()) {
                ArrayList<WeatherInfo> forecastList = weatherInfo.getForecastList();
                int forecastCount = forecastList.size();
                for (int i = 0; i < forecastCount; ++i) {
                    convertToCelsius(forecastList.get(i));
                }
            }
            // The unit label follows the same isCelsius test as the conversion, so the label
            // always matches the numbers sent in "content".
            bundle.putString("unit", isCelsius() ? "\u00b0C" : "\u00b0F");
            bundle.putSerializable("content", weatherInfo);
            updateWeatherInfos(bundle);
        }
    }

    /**
     * Treats the current, high and low temperatures as Fahrenheit and overwrites each one with its
     * converted value.
     */
    private static void convertToCelsius(final WeatherInfo weatherInfo) {
        if (weatherInfo != null) {
            weatherInfo.setCurrentTemp(TemperatureConverter.fahrenheitToCelsius(weatherInfo.getCurrentTemp()));
            weatherInfo.setHighTemp(TemperatureConverter.fahrenheitToCelsius(weatherInfo.getHighTemp()));
            weatherInfo.setLowTemp(TemperatureConverter.fahrenheitToCelsius(weatherInfo.getLowTemp()));
        }
    }

    private boolean isCelsius() {
        // && binds tighter than ||, so this reads as unit == 2 || (unit == 0 && language != "en").
        // For example, unit 0 with a French locale gives Celsius, unit 0 with English gives
        // Fahrenheit, and unit 1 always gives Fahrenheit.
        return temperatureUnit == 2
                || temperatureUnit == 0
                && !Locale.getDefault().getLanguage().equalsIgnoreCase("en");
    }

    /**
     * Broadcast to the weather side; force goes in the "weather_isforce_reflush" extra.
     */
    public void reflushWeatherInfo(boolean force) {
        Intent intent = new Intent("com.evrotia.goscreenlock.theme.changeful.weatherreflush");
        Bundle bundle = new Bundle();
        bundle.putBoolean("weather_isforce_reflush", force);
        intent.putExtras(bundle);
        getContext().sendBroadcast(intent);
    }
}
