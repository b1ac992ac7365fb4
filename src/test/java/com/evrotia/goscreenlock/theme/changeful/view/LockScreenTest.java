/*
 * Drives RootView the way the host app does, through LockScreenHost, and checks what the user sees
 * and what the theme sends out. That covers clock and date texts, monitor updates, the three drag
 * targets, the camera corner, time ticks, the preview indicator, and the pause and destroy steps.
 * Robolectric's shadows record started activities, services and broadcasts, which the helpers
 * below read. The last two tests exercise the particle system and the press ripple directly
 * against a bitmap.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.changeful.util.LockSettings;
import com.evrotia.goscreenlock.theme.changeful.view.particle.ParticleSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenTest {
    /**
     * Prefix shared by the theme's broadcast actions and class names.
     */
    private static final String THEME = "com.evrotia.goscreenlock.theme.changeful.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshGesture() {
        // LockSettings fields are static, so a gesture count left over from an earlier test would
        // carry into this one.
        LockSettings.moveCountInTarget = 0;
    }

    private static String now(String pattern) {
        // Same call that SystemUtils.format uses for the clock text.
        return DateFormat.format(pattern, System.currentTimeMillis()).toString();
    }

    private static void touch(RootView root, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0; x and y are in view pixels.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private Intent nextStarted() {
        // Pops the next recorded activity start, or gives null when none is left, so each start is
        // seen only once.
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean broadcast(String action) {
        // Looks through every broadcast recorded since the last clearBroadcastIntents call.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsClockBatteryAndDateAndStartsWeatherService() {
        RootView root = start(settings());
        ViewGroup clock = clock(root);
        assertEquals("80%", ((TextView) clock.getChildAt(0)).getText().toString());
        // istime24 1 gives the 24-hour "kk:mm" pattern.
        assertEquals(now("kk:mm"), ((TextView) clock.getChildAt(1)).getText().toString());
        assertTrue(texts(clock).contains(now("EEEE")));
        assertTrue(texts(clock).contains(now("yyyy-MM-dd")));
        // onStart starts the weather service, which shows up as the next recorded service start.
        assertEquals(THEME + "weather.util.WeatherService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        Bundle twelveHour = settings();
        twelveHour.putInt("istime24", 0);
        twelveHour.putString("dateformat", "dd/MM/yyyy");
        clock = clock(start(twelveHour));
        // With istime24 0 the clock uses "hh:mm", and dateformat replaces the default
        // "yyyy-MM-dd".
        assertEquals(now("hh:mm"), ((TextView) clock.getChildAt(1)).getText().toString());
        assertTrue(texts(clock).contains(now("dd/MM/yyyy")));

        Bundle noDate = settings();
        noDate.putBoolean("isdisplaydate", false);
        clock = clock(start(noDate));
        // With the date turned off, only the battery text stays visible under the clock.
        assertEquals("[80%]", texts(clock).toString());
    }

    @Test
    public void monitorMessagesUpdateCountsBatteryAndPreview() {
        RootView root = start(settings());
        // The preview indicator is child 2 of the root's first child.
        View indicator = ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        String[][] messages = {{"call", "2"}, {"sms", "5"}, {"batterylevel", "37"},
                {"batterystate", "1"}, {"themepreview", "0"}};
        for (String[] message : messages) {
            Bundle bundle = new Bundle();
            bundle.putString("type", message[0]);
            bundle.putInt("param", Integer.parseInt(message[1]));
            root.onMonitor(bundle);
        }
        assertEquals(2, LockSettings.callState);
        assertEquals(5, LockSettings.smsState);
        assertEquals(1, LockSettings.batteryState);
        assertEquals("37%", ((TextView) clock(root).getChildAt(0)).getText().toString());
        // themepreview 0 hides the indicator, and 1 below shows it again.
        assertEquals(View.GONE, indicator.getVisibility());

        Bundle preview = new Bundle();
        preview.putString("type", "themepreview");
        preview.putInt("param", 1);
        root.onMonitor(preview);
        assertEquals(View.VISIBLE, indicator.getVisibility());
    }

    @Test
    public void draggingFromTheCentreToATargetUnlocksToIt() {
        RootView root = start(settings());
        Vibrator vibrator = (Vibrator) app.getSystemService(Vibrator.class);
        // Centre of the unlock ring: half the design width across and 880/1280 of the design
        // height down.
        float x = ScreenSize.designWidth / 2f, y = ScreenSize.designHeight * 880 / 1280f;
        float offset = ScreenSize.designWidth * 250 / 720f;
        float dx = offset * (float) Math.cos(Math.PI / 6), dy = offset * (float) Math.sin(Math.PI / 6);
        // Three targets at the same distance and 120 degrees apart: one straight below the centre,
        // and two above it to the left and right at 30 degrees over the horizontal. For a design
        // width of 720, offset is 250, dx = 250·cos 30° ≈ 216.5 and dy = 125.
        float[][] targets = {{x, y + offset}, {x - dx, y - dy}, {x + dx, y - dy}};
        String[] expected = {Intent.ACTION_MAIN + " " + Intent.CATEGORY_HOME, Intent.ACTION_DIAL,
                Intent.ACTION_MAIN + " " + Intent.CATEGORY_APP_MESSAGING};
        for (int i = 0; i < targets.length; i++) {
            // Cleared on each pass so the unlock broadcast checked belongs to this drag.
            shadowOf(app).clearBroadcastIntents();
            touch(root, MotionEvent.ACTION_DOWN, x, y);
            touch(root, MotionEvent.ACTION_MOVE, targets[i][0], targets[i][1]);
            touch(root, MotionEvent.ACTION_UP, targets[i][0], targets[i][1]);
            Intent started = nextStarted();
            // Home and messaging share ACTION_MAIN, so they are told apart by their first
            // category.
            String action = started.getAction().equals(Intent.ACTION_MAIN)
                    ? Intent.ACTION_MAIN + " " + started.getCategories().iterator().next()
                    : started.getAction();
            assertEquals(expected[i], action);
            // UnlockLauncher adds FLAG_ACTIVITY_NEW_TASK for every target.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(broadcast(THEME + "unlock"));
        }

        // One buzz each time the finger enters a target, none while it stays in.
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, targets[0][0], targets[0][1]);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Clears the shadow's vibrating state so the next assertion sees only a new buzz.
        vibrator.cancel();
        touch(root, MotionEvent.ACTION_MOVE, targets[0][0] + 5, targets[0][1]);
        assertFalse(shadowOf(vibrator).isVibrating());
        // Back at the centre the finger has left the target, so entering it again buzzes.
        touch(root, MotionEvent.ACTION_MOVE, x, y);
        touch(root, MotionEvent.ACTION_MOVE, targets[0][0], targets[0][1]);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Released outside every target: nothing opens.
        shadowOf(app).clearBroadcastIntents();
        // This is still the drag begun before the buzz checks; no new ACTION_DOWN is sent.
        touch(root, MotionEvent.ACTION_MOVE, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        assertNull(nextStarted());
        assertFalse(broadcast(THEME + "unlock"));

        // A cancelled drag over a target leaves nothing for the next tap on the centre to open.
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, targets[1][0], targets[1][1]);
        // ACTION_CANCEL ends the drag, and the following tap at the centre then opens nothing, so
        // cancelling forgets the target the finger was over.
        touch(root, MotionEvent.ACTION_CANCEL, targets[1][0], targets[1][1]);
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        assertNull(nextStarted());
    }

    @Test
    public void draggingTheCameraCornerUpPastThreeQuartersOpensTheCamera() {
        RootView root = start(settings());
        // A point 10 units in from the bottom-right corner.
        float x = ScreenSize.designWidth - 10, bottom = ScreenSize.designHeight - 10;
        touch(root, MotionEvent.ACTION_DOWN, x, bottom);
        touch(root, MotionEvent.ACTION_MOVE, x, ScreenSize.designHeight * 0.8f);
        touch(root, MotionEvent.ACTION_UP, x, ScreenSize.designHeight * 0.8f);
        // Runs a second of main-looper time so any animation has ended before checking that a
        // release at 0.8 of the height opened nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted());

        touch(root, MotionEvent.ACTION_DOWN, x, bottom);
        touch(root, MotionEvent.ACTION_MOVE, x, ScreenSize.designHeight / 2f);
        touch(root, MotionEvent.ACTION_UP, x, ScreenSize.designHeight / 2f);
        // Releasing halfway up does unlock, but not at once: the camera starts only when the slide
        // animation ends.
        assertNull(nextStarted());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, nextStarted().getAction());
        assertTrue(broadcast(THEME + "unlock"));
    }

    @Test
    public void timeTickUpdatesTheClock() {
        TextView time = (TextView) clock(start(settings())).getChildAt(1);
        // Blanked first so the assertion can pass only if the tick rewrote the text.
        time.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // TimeTickReceiver posts the update to a handler, so the looper must run before the text
        // changes.
        shadowOf(getMainLooper()).idle();
        assertEquals(now("kk:mm"), time.getText().toString());
    }

    @Test
    public void previewIndicatorExpandsOnFirstTapAndOpensPreviewOnSecond() {
        View indicator = ((ViewGroup) start(settings()).getChildAt(0)).getChildAt(2);
        // The first click expands the indicator without broadcasting; only the second asks for the
        // preview.
        indicator.performClick();
        assertFalse(broadcast(THEME + "themepreview"));
        indicator.performClick();
        assertTrue(broadcast(THEME + "themepreview"));
    }

    @Test
    public void pauseAsksForRefreshAndDestroyUnregisters() {
        RootView root = start(settings());
        root.onPause();
        Intent refresh = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(THEME + "weatherreflush", refresh.getAction());
        // The default here is true, so this passes only if the extra is present and false.
        // WeatherService treats that as a refresh that refetches only when its cache is due.
        assertFalse(refresh.getBooleanExtra("weather_isforce_reflush", true));

        root.onDestroy();
        // After onDestroy no receiver remains for clock ticks or for weather results.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(THEME + "weatherdfilter")).isEmpty());
        assertEquals(THEME + "weather.util.WeatherService",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void snowTakesNoPooledRaindropOfTheSameSystem() throws InterruptedException {
        ParticleSystem particles = new ParticleSystem(app, 300, 300);
        particles.emitRain();
        // Lets 2.2 s of wall time pass, with raindrops of the same system in flight, before
        // update() runs.
        Thread.sleep(2200);
        particles.update();
        particles.emitSnow();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        particles.draw(new Canvas(bitmap));
        int white = 0, blue = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                int pixel = bitmap.getPixel(x, y);
                // pixel >>> 24 is the alpha from 0 to 255, and >> 16 & 0xff is the red channel. An
                // opaque white such as 0xFFFFFFFF has red 255 and counts as white; an opaque pixel
                // with red at 200 or below counts as blue.
                if (pixel >>> 24 > 200) {
                    if ((pixel >> 16 & 0xff) > 200) {
                        white++;
                    } else {
                        blue++;
                    }
                }
            }
        }
        // Once snow is drawn no bluish opaque pixel may remain, while some white ones must.
        assertEquals(0, blue);
        assertTrue(white > 0);
    }

    @Test
    public void pressRippleGrowsWhilePressedAndFadesAfter() throws InterruptedException {
        PressRippleDrawable ripple = new PressRippleDrawable();
        ripple.setBounds(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ripple.setState(new int[] {android.R.attr.state_pressed});
        // The first draw starts the press; 250 ms later the centre alpha must have reached 150.
        ripple.draw(canvas);
        Thread.sleep(250);
        ripple.draw(canvas);
        assertEquals(150, bitmap.getPixel(50, 50) >>> 24);

        ripple.setState(new int[0]);
        ripple.draw(canvas);
        Thread.sleep(100);
        // Erased before each later draw so the alpha read comes from that draw alone.
        bitmap.eraseColor(0);
        ripple.draw(canvas);
        int fading = bitmap.getPixel(50, 50) >>> 24;
        // 100 ms after release the centre is partly faded, between 0 and 150.
        assertTrue(fading > 0 && fading < 150);
        Thread.sleep(400);
        bitmap.eraseColor(0);
        ripple.draw(canvas);
        // 500 ms after release the ripple has faded out completely.
        assertEquals(0, bitmap.getPixel(50, 50) >>> 24);
    }
}
