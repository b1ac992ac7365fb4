/*
 * Robolectric tests that drive the theme's weather path end to end against a local HTTP stub
 * server. Each test starts the stub on a free port and writes its URL into the weather
 * preferences, then starts a RootView, runs the WeatherService that the view requested, and polls
 * for the result broadcast. The checks cover the texts shown, the clock's weather icon and the
 * file cache read through WeatherDataReader. Later refreshes are asked for with a "weatherreflush"
 * broadcast, and @After destroys the service, stops the server and resets the default Locale,
 * which one test changes.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.util;

import static android.os.Looper.getMainLooper;
import static com.evrotia.goscreenlock.theme.changeful.view.LockScreenHost.clock;
import static com.evrotia.goscreenlock.theme.changeful.view.LockScreenHost.settings;
import static com.evrotia.goscreenlock.theme.changeful.view.LockScreenHost.start;
import static com.evrotia.goscreenlock.theme.changeful.view.LockScreenHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.evrotia.goscreenlock.theme.changeful.view.RootView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherTest {
    /**
     * Prefix of the broadcast actions: with "weatherdfilter" appended it is the service's result,
     * and with "weatherreflush" appended it is a refresh request.
     */
    private static final String THEME = "com.evrotia.goscreenlock.theme.changeful.";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private ServiceController<WeatherService> service;

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the system pick a free port, so the URL must read the real port back from
        // the server address; commit() writes it synchronously, before any view or service reads
        // it.
        server = WeatherServer.start(0, WeatherServer.DEFAULT_DATA);
        preferences().putString(WeatherPreferences.KEY_SERVER_URL,
                "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void stop() {
        // Only tests that called runService set this field, so it stays null in the others.
        if (service != null) {
            service.destroy();
        }
        server.stop(0);
        Locale.setDefault(Locale.US);
    }

    private SharedPreferences.Editor preferences() {
        return app.getSharedPreferences(WeatherPreferences.NAME, 0).edit();
    }

    private void chooseCity(String code) {
        // Location mode 2 is paired with a fixed city code. The test below shows that in this mode
        // the cache is shown only when its code matches.
        preferences().putInt(WeatherPreferences.KEY_LOCATION_MODE, 2)
                .putString(WeatherPreferences.KEY_CITY_CODE, code).commit();
    }

    /** Runs the service that RootView asked for, as Android would. */
    private void runService() {
        // Takes the intent the view started and runs the service with flags 0 and start id 1.
        service = Robolectric.buildService(WeatherService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** The service's result broadcast, or null when none comes within the time. */
    private Intent awaitResult(long millis) throws InterruptedException {
        // The service fetches over real HTTP off the main thread, so this polls until the
        // deadline. Each round idles the main looper so that queued broadcasts are delivered, then
        // scans every recorded broadcast; refresh() clears them first, so an old result is not
        // matched again. A null return after a short wait is how tests assert that no fetch
        // happened.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if ((THEME + "weatherdfilter").equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void refresh(boolean force) {
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent(THEME + "weatherreflush").putExtra("weather_isforce_reflush", force));
    }

    private static View icon(RootView root) {
        // Child index 3 of the clock is taken as the weather icon, so this depends on the clock's
        // child order.
        return clock(root).getChildAt(3);
    }

    private static WeatherInfo weather(String code, String name, int temperature) {
        // The tests show the fourth argument is read back by getCurrentTemp and the fifth by
        // getHighTemp. The forecast day here has current 68 and high 77, and the outer entry has
        // high 59 and low 41.
        WeatherInfo day = new WeatherInfo(code, name, 2, 68, 77, 59, null);
        return new WeatherInfo(code, name, 3, temperature, 59, 41, new ArrayList<>(Arrays.asList(day)));
    }

    @Test
    public void lockScreenShowsTheWeatherOfTheNearestCity() throws Exception {
        Location near = new Location(LocationManager.NETWORK_PROVIDER);
        near.setLatitude(51.45);
        near.setLongitude(-0.3);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, near);
        RootView root = start(settings());
        // The icon stays hidden until weather has arrived.
        assertEquals(View.GONE, icon(root).getVisibility());

        runService();
        assertTrue(awaitResult(5000).getBooleanExtra("issucced", false));
        assertTrue(texts(root).contains("London 46\u00b0F"));
        assertEquals(View.VISIBLE, icon(root).getVisibility());
        // The service also wrote what it fetched to the cache, which is read back here.
        assertEquals(7, new WeatherDataReader(app).read().getWeatherType());
    }

    @Test
    public void temperaturesFollowUnitModeAndLocaleAndAreConvertedOnce() {
        // Each case is unit mode, locale, expected text and expected high. Mode 0 follows the
        // locale: US keeps 50°F, while Germany shows (50-32)*5/9 = 10°C and a high of 15 from 59.
        // Mode 2 gives °C even under US, and mode 1 gives °F even under Germany.
        Object[][] cases = {{0, Locale.US, "Town 50\u00b0F", 59}, {0, Locale.GERMANY, "Town 10\u00b0C", 15},
                {2, Locale.US, "Town 10\u00b0C", 15}, {1, Locale.GERMANY, "Town 50\u00b0F", 59}};
        for (Object[] c : cases) {
            preferences().putInt(WeatherPreferences.KEY_TEMPERATURE_UNIT, (Integer) c[0]).commit();
            Locale.setDefault((Locale) c[1]);
            RootView root = start(settings());
            WeatherInfo info = weather("1", "Town", 50);
            app.sendBroadcast(new Intent(THEME + "weatherdfilter")
                    .putExtra("issucced", true).putExtra("content", info));
            shadowOf(getMainLooper()).idle();
            assertTrue(texts(root).contains(c[2]));
            // The broadcast extra is checked as changed in place, and the forecast day must be
            // converted too (68°F to 20°C), with each value converted exactly once.
            assertEquals(c[3], info.getHighTemp());
            assertEquals((Integer) c[3] == 15 ? 20 : 68, info.getForecastList().get(0).getCurrentTemp());
            // Each root is destroyed before the next case starts another.
            root.onDestroy();
        }
    }

    @Test
    public void cachedWeatherIsShownAtStartOnlyForItsCityOrUnmanualLocating() throws Exception {
        new WeatherDataReader(app).write(weather("2643743", "London", 46));
        chooseCity("2643743");
        assertTrue(texts(start(settings())).contains("London 46\u00b0F"));
        // A city code other than the cached one hides the cached London text.
        chooseCity("2988507");
        assertFalse(texts(start(settings())).toString().contains("London"));

        // Mode 1 shows the cache whatever its code, until the manual flag is set.
        preferences().putInt(WeatherPreferences.KEY_LOCATION_MODE, 1).commit();
        assertTrue(texts(start(settings())).contains("London 46\u00b0F"));
        preferences().putInt(WeatherPreferences.KEY_MANUAL_FLAG, 1).commit();
        assertFalse(texts(start(settings())).toString().contains("London"));
    }

    @Test
    public void onlyForcedStaleOrOtherCityRefreshesFetch() throws Exception {
        WeatherDataReader cache = new WeatherDataReader(app);
        // 99 marks the cache, so that a fetch shows as the change to the stub's 50 at the check
        // below.
        cache.write(weather("2988507", "Paris", 99));
        chooseCity("2988507");
        start(settings());
        runService();
        // Neither the first run nor an unforced refresh fetches while the cache is fresh and for
        // the chosen city; 500 ms with no broadcast stands for "no fetch".
        assertNull(awaitResult(500));
        refresh(false);
        assertNull(awaitResult(500));
        assertEquals(99, cache.read().getCurrentTemp());

        refresh(true);
        assertTrue(awaitResult(5000).getBooleanExtra("issucced", false));
        assertEquals(50, cache.read().getCurrentTemp());

        // Back-dates the cache file by 2*60*60*1000 = 7,200,000 ms so that it counts as stale and
        // an unforced refresh fetches again.
        new File(app.getFilesDir(), WeatherDataReader.CACHE_FILE)
                .setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        refresh(false);
        assertEquals("Paris", ((WeatherInfo) awaitResult(5000).getSerializableExtra("content")).getCityName());

        // Changing the chosen city also makes an unforced refresh fetch, this time for the new
        // code.
        chooseCity("1850147");
        refresh(false);
        assertEquals("Tokyo", ((WeatherInfo) awaitResult(5000).getSerializableExtra("content")).getCityName());
    }

    @Test
    public void failuresAreBroadcastAndKeepTheCache() throws Exception {
        new WeatherDataReader(app).write(weather("2643743", "London", 46));
        // No city in the stub's data has this code, so it answers 404, and the failure message
        // must carry that status.
        chooseCity("nowhere");
        start(settings());
        runService();
        Intent result = awaitResult(5000);
        assertFalse(result.getBooleanExtra("issucced", true));
        assertTrue(result.getStringExtra("msg").contains("404"));

        // With the server stopped the request cannot connect, and the failure must still be
        // broadcast while the London cache stays untouched.
        server.stop(0);
        refresh(true);
        result = awaitResult(5000);
        assertFalse(result.getBooleanExtra("issucced", true));
        assertTrue(result.getStringExtra("msg").contains("Connect"));
        assertEquals("London", new WeatherDataReader(app).read().getCityName());
    }
}
