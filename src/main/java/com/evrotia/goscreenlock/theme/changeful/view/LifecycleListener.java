/*
 * Callbacks through which a host passes lifecycle steps, monitor data and weather data, each as a
 * Bundle, to theme views.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.os.Bundle;

public interface LifecycleListener {
    void onResume();

    void onStart(Bundle savedInstanceState);

    void onPause();

    void onStop();

    void onDestroy();

    void onMonitor(Bundle monitorInfo);

    void updateWeatherInfos(Bundle weatherInfo);
}
