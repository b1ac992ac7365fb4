/*
 * Turns an UnlockType into an activity intent, starts it as a new task, and then broadcasts the
 * theme's unlock action, so the lock screen is told to close only after the start call returns. If
 * startActivity throws, for example when no app handles the intent, the broadcast is never sent.
 */
package com.evrotia.goscreenlock.theme.changeful.unlocker;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the unlock target and tells the host app to close the lock screen.
 */
public final class UnlockLauncher {

    public static void unlock(final Context context, final UnlockType type) {
        final Intent intent;
        switch (type) {
            case PHONE:
                intent = new Intent(Intent.ACTION_DIAL);
                break;
            case MESSAGING:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
                break;
            case CAMERA:
                intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                break;
            // HOME and any constant without its own case end up here.
            default:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context.sendBroadcast(new Intent("com.evrotia.goscreenlock.theme.changeful.unlock"));
    }
}
