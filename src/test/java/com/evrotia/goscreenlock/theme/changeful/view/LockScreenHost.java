/*
 * Static helpers shared by the view tests: settings() builds a minimal host bundle, and start()
 * hosts a RootView in a new activity and runs its start sequence. clock() and texts() then reach
 * into the resulting views for assertions.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Drives RootView as the lock-screen host app does, for the tests. */
public final class LockScreenHost {

    /** The host's start bundle: date shown in 24-hour time, vibration on, full screen, 80%. */
    public static Bundle settings() {
        Bundle settings = new Bundle();
        settings.putBoolean("isdisplaydate", true);
        settings.putInt("istime24", 1);
        settings.putBoolean("isquake", true);
        settings.putBoolean("isfullscreen", true);
        settings.putInt("batterylevel", 80);
        return settings;
    }

    public static RootView start(Bundle settings) {
        // A fresh activity on each call, so one test can start several lock screens with different
        // bundles.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RootView root = new RootView(activity);
        activity.setContentView(root);
        root.onStart(settings);
        root.onResume();
        // Lets work that RootView posted during start run before the caller asserts.
        shadowOf(getMainLooper()).idle();
        return root;
    }

    /** The WeatherClockView inside the lock screen's UnlockView. */
    public static ViewGroup clock(RootView root) {
        // Tied to child order, index 0 of the root and index 1 inside it; reordering those
        // children breaks every test that uses this.
        return (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
    }

    /** The texts of every visible TextView under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only TextView visibility is checked, so a visible TextView inside a hidden group is
        // still collected; texts come in depth-first order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
