/*
 * Holds lock-screen settings and device state as static fields shared by the view code.
 * loadFromBundle fills most of them from a settings Bundle. RootView writes single fields
 * directly: the call, sms and battery values from monitor events, and resumed from the resume and
 * pause callbacks.
 */
package com.evrotia.goscreenlock.theme.changeful.util;

import android.os.Bundle;

public final class LockSettings {
    public static boolean displayDate = true;
    public static String dateFormat = null;
    public static boolean lockSound = true;
    public static boolean unlockSound = true;
    public static boolean vibrateEnabled = true;
    public static int moveCountInTarget = 0;
    public static String ownerName;
    public static boolean is24Hour = false;
    public static int callState = 0;
    public static int smsState = 0;
    public static int batteryState = 0;
    public static int batteryLevel = 100;

    public static boolean showLockBackground = true;
    public static boolean fullScreen = false;

    public static boolean weatherServiceOpened = false;
    public static boolean resumed = false;

    /**
     * A null bundle leaves every field unchanged. Otherwise every listed field is overwritten, and
     * missing keys take Bundle defaults (false, 0, null); for example, a missing "batterylevel"
     * sets 0, not 100. moveCountInTarget and resumed are never touched here.
     */
    public static void loadFromBundle(final Bundle bundle) {
        if (bundle != null) {
            displayDate = bundle.getBoolean("isdisplaydate");
            dateFormat = bundle.getString("dateformat");
            lockSound = bundle.getBoolean("islocksound");
            unlockSound = bundle.getBoolean("isunlocksound");
            vibrateEnabled = bundle.getBoolean("isquake");
            ownerName = bundle.getString("name");
            // True only when the stored int is exactly 1; a missing key gives 0, which means
            // 12-hour.
            is24Hour = bundle.getInt("istime24") == 1;
            callState = bundle.getInt("call");
            smsState = bundle.getInt("sms");
            batteryState = bundle.getInt("batterystate");
            batteryLevel = bundle.getInt("batterylevel");
            // Inverted: a "lockbg" value of 0, including a missing key, shows the background, and
            // any nonzero value hides it.
            showLockBackground = bundle.getInt("lockbg") == 0;
            fullScreen = bundle.getBoolean("isfullscreen");
            weatherServiceOpened = bundle.getBoolean("isweatherserviceopened");
        }    
    }
}
