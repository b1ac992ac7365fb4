/*
 * Builds a bare Activity with a fullscreen theme and gives the shadowed LocationManager a last
 * known network fix. It then hosts RootView in the activity and feeds it a start bundle, two
 * monitor messages and a touch. Robolectric records service starts without running them, so the
 * weather service that RootView asked for is created by hand, and the example waits for its
 * background fetch to broadcast. Finally it draws the view into a bitmap and saves it as a PNG.
 */
package com.evrotia.goscreenlock.theme.changeful;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.changeful.view.RootView;
import com.evrotia.goscreenlock.theme.changeful.weather.util.WeatherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;

import weather.WeatherServer;

/**
 * The lock-screen host app's part, with Robolectric as Android: it starts the theme's RootView on a
 * 720x1280 screen, forwards monitor messages and a touch, runs the weather service and writes the
 * screen to target/lockscreen.png. An example, not a test: mvn -B test -Dtest=LockScreenExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenExample {

    @Test
    public void showLockScreen() throws Exception {
        // Starting the stub fails with BindException when the port is already in use; the example
        // then relies on whatever server already listens there.
        try {
            WeatherServer.start(WeatherServer.DEFAULT_PORT, WeatherServer.DEFAULT_DATA);
            System.out.println("started the weather stub on port " + WeatherServer.DEFAULT_PORT);
        } catch (BindException e) {
            System.out.println("using the weather stub already on port " + WeatherServer.DEFAULT_PORT);
        }
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // setTheme must come before setup(), since the theme is read when the activity creates its
        // window.
        controller.get().setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        Activity activity = controller.setup().get();

        // The device's part: its last known place is near Paris.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(48.85);
        location.setLongitude(2.29);
        shadowOf((LocationManager) activity.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        RootView root = new RootView(activity);
        activity.setContentView(root);
        Bundle settings = new Bundle();
        settings.putBoolean("isdisplaydate", true);
        settings.putString("dateformat", "default");
        settings.putBoolean("islocksound", true);
        settings.putBoolean("isunlocksound", true);
        settings.putBoolean("isquake", true);
        settings.putString("name", "Owner");
        // 1 selects the 24-hour clock; LockScreenTest expects "kk:mm" time with it.
        settings.putInt("istime24", 1);
        settings.putInt("call", 1);
        settings.putInt("sms", 0);
        settings.putInt("batterystate", 0);
        settings.putInt("batterylevel", 100);
        settings.putInt("lockbg", 0);
        settings.putBoolean("isfullscreen", true);
        settings.putBoolean("isweatherserviceopened", true);
        root.onStart(settings);
        root.onResume();
        System.out.println("started RootView with " + settings);

        String[][] messages = {{"sms", "3"}, {"batterylevel", "64"}};
        for (String[] message : messages) {
            Bundle monitor = new Bundle();
            monitor.putString("type", message[0]);
            monitor.putInt("param", Integer.parseInt(message[1]));
            // Each message is a type string and an int param, as the host sends them; in
            // LockScreenTest a batterylevel of 37 shows as "37%".
            root.onMonitor(monitor);
            System.out.println("forwarded monitor message " + monitor);
        }

        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // Flags 0 and start id 1; with no cache file yet, refresh() queues a fetch on the
        // service's executor thread.
        Robolectric.buildService(WeatherService.class, started).create().startCommand(0, 1);
        System.out.println("ran the weather service that RootView started: " + started);
        // Polls at most 100 times 50 ms, about 5 s, and stops at the first recorded broadcast,
        // since the fetch runs on another thread.
        for (int i = 0; i < 100 && shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Runs main-looper work queued in the meantime, such as delivering that broadcast.
        shadowOf(getMainLooper()).idle();

        long time = SystemClock.uptimeMillis();
        // At xhdpi, 360x640 dp is 720x1280 px, so x 360 is the horizontal centre and y 880 is the
        // unlock-centre height LockScreenTest uses (880 of 1280).
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 360, 880, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        // The looper clock and wall time both advance 400 ms, so animations timed by either have
        // moved on.
        Thread.sleep(400);
        System.out.println("touched the centre, so the unlock targets spread out");

        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Maven's target directory exists during a test run; PNG is lossless, so the quality value
        // 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/lockscreen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote the " + root.getWidth() + "x" + root.getHeight()
                + " lock screen to target/lockscreen.png");
    }
}
