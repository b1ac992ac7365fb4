/*
 * Small static helpers: format renders the current system time through Android's DateFormat,
 * vibrate gives a short touch buzz, and launch sends a theme-prefixed broadcast for the host app
 * to act on.
 */
package com.evrotia.goscreenlock.theme.changeful.util;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.format.DateFormat;

/**
 * Clock text, the touch buzz and the requests the theme sends to the host app.
 */
public final class SystemUtils {
    private static final long VIBRATE_MILLIS = 40L;

    /**
     * The current time in the given DateFormat pattern.
     */
    public static String format(final String pattern, final Context context) {
        return DateFormat.format(pattern, System.currentTimeMillis()).toString();
    }

    public static void vibrate(final Context context) {
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Without a vibrator service the call does nothing.
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    /**
     * Asks the host app to open what the name says, through the theme's action for it.
     */
    public static void launch(final Context context, final String name) {
        // The name is appended to the theme prefix, so "themepreview" gives the prefix followed by
        // "themepreview".
        context.sendBroadcast(new Intent("com.evrotia.goscreenlock.theme.changeful." + name));
    }
}
