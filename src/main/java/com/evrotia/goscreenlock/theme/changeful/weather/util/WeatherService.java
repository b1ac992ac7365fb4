/*
 * Runs as a started service with a single background thread. Start commands and "weatherreflush"
 * broadcasts both call refresh() on the main thread. refresh() checks the cache file and the
 * preferences and, if a fetch is due, queues fetch() on the executor. fetch() builds a query,
 * downloads JSON, parses it into a CityWeather, converts that to a WeatherInfo, writes the cache
 * and broadcasts the outcome on "weatherdfilter". Because there is one thread, queued fetches run
 * one after another and never overlap.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.evrotia.goscreenlock.theme.changeful.weather.model.CityWeather;
import com.evrotia.goscreenlock.theme.changeful.weather.model.WeatherDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the weather from the weather server, caches it and broadcasts it to the lock screen.
 * It refreshes when started and on each "weatherreflush" broadcast: always when forced, otherwise
 * only when the cache is missing, stale, or (with a chosen city) for another city.
 */
public final class WeatherService extends Service {
	private static final String ACTION_REFLUSH = "com.evrotia.goscreenlock.theme.changeful.weatherreflush";
	private static final String ACTION_RESULT = "com.evrotia.goscreenlock.theme.changeful.weatherdfilter";
	/**
	 * One hour: 60 * 60 * 1000 = 3,600,000 ms.
	 */
	private static final long REFRESH_INTERVAL = 60 * 60 * 1000L;
	/**
	 * Used for both the connect timeout and the read timeout, 15 s each.
	 */
	private static final int TIMEOUT = 15000;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private final BroadcastReceiver reflushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh(intent.getBooleanExtra("weather_isforce_reflush", false));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
		// service.
		registerReceiver(reflushReceiver, new IntentFilter(ACTION_REFLUSH));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When the system restarts this sticky service it may pass a null intent, which counts as
		// not forced.
		refresh(intent != null && intent.getBooleanExtra("weather_isforce_reflush", false));
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(reflushReceiver);
		// shutdownNow drops queued fetches and interrupts one in progress.
		executor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void refresh(boolean force) {
		final WeatherDataReader cache = new WeatherDataReader(this);
		final WeatherInfo cached = cache.read();
		final boolean located = WeatherPreferences.getLocationMode(this) == 1;
		final String cityCode = WeatherPreferences.getCurrentCity(this).getCode();
		// Example: a cache two hours old is stale and refetched. A fresh cache for city A is also
		// refetched when the chosen city is B and the location mode is not 1. In location mode a
		// fresh cache is kept whatever city it holds.
		if (force || cached == null || cache.age() > REFRESH_INTERVAL
				|| !located && !cityCode.equalsIgnoreCase(cached.getCityCode())) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					fetch(located, cityCode, cache);
				}
			});
		}
	}

	/**
	 * Runs off the main thread. Any failure is broadcast with its reason, and the cache is kept.
	 */
	private void fetch(boolean located, String cityCode, WeatherDataReader cache) {
		final Intent result = new Intent(ACTION_RESULT);
		try {
			final String query;
			if (located) {
				final Location location = ((LocationManager) getSystemService(LOCATION_SERVICE))
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location == null) {
					throw new IOException("no location");
				}
				// With the example's Paris location this gives "lat=48.85&lon=2.29".
				query = "lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
			} else if (cityCode.length() == 0) {
				throw new IOException("no city chosen");
			} else {
				// Encoded as UTF-8 so that spaces and reserved characters survive in the query.
				query = "city=" + URLEncoder.encode(cityCode, "UTF-8");
			}
			final WeatherInfo info = toWeatherInfo(parse(
					download(WeatherPreferences.getServerUrl(this) + "/weather?" + query)));
			// The cache is written before the success extras are set, so a failed write is
			// reported as a failure even though the download worked.
			cache.write(info);
			result.putExtra("issucced", true);
			result.putExtra("msg", "ok");
			result.putExtra("content", info);
		} catch (Exception e) {
			result.putExtra("issucced", false);
			result.putExtra("msg", e.toString());
		}
		sendBroadcast(result);
	}

	private static String download(String address) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			// Any status other than 200 fails the fetch, with the code and address in the message.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + address);
			}
			final StringBuilder text = new StringBuilder();
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Each line is rejoined with a newline, which the JSON parser skips as
					// whitespace.
					text.append(line).append('\n');
				}
			} finally {
				reader.close();
			}
			return text.toString();
		} finally {
			connection.disconnect();
		}
	}

	private static CityWeather parse(String json) throws JSONException {
		// Expects a root object with id, name, updated, current and a daily array; a missing key
		// throws JSONException and fails the fetch.
		final JSONObject root = new JSONObject(json);
		final CityWeather weather = new CityWeather(root.getString("id"), root.getString("name"));
		weather.updateTime = CityWeather.parseTime(root.getString("updated"));
		weather.fetchTime = System.currentTimeMillis();
		weather.current = parseDetails(root.getJSONObject("current"));
		final JSONArray days = root.getJSONArray("daily");
		for (int i = 0; i < days.length(); i++) {
			weather.dailyList.add(parseDetails(days.getJSONObject(i)));
		}
		return weather;
	}

	private static WeatherDetails parseDetails(JSONObject json) throws JSONException {
		final WeatherDetails details = new WeatherDetails();
		details.setCode(json.getInt("code"));
		details.setTemperature((float) json.getDouble("temp"));
		details.setTempMax((float) json.getDouble("high"));
		details.setTempMin((float) json.getDouble("low"));
		return details;
	}

	private static WeatherInfo toWeatherInfo(CityWeather weather) {
		final ArrayList<WeatherInfo> forecast = new ArrayList<WeatherInfo>();
		// Each day becomes a WeatherInfo with no forecast of its own; only the current entry gets
		// the list.
		for (Object day : weather.dailyList) {
			forecast.add(toWeatherInfo(weather, (WeatherDetails) day, null));
		}
		return toWeatherInfo(weather, weather.current, forecast);
	}

	private static WeatherInfo toWeatherInfo(CityWeather weather, WeatherDetails details,
			ArrayList<WeatherInfo> forecast) {
		// Math.round on a float rounds half up: 71.5 gives 72 and -3.5 gives -3.
		return new WeatherInfo(weather.cityId, weather.cityName, details.getCode(),
				Math.round(details.getTemperature()), Math.round(details.getTempMax()),
				Math.round(details.getTempMin()), forecast);
	}
}
