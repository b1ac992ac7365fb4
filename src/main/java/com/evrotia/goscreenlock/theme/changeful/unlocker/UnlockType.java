package com.evrotia.goscreenlock.theme.changeful.unlocker;

/**
 * What an unlock opens.
 */
public enum UnlockType {
    /** The home screen. */
    HOME,
    /** The phone dialer. */
    PHONE,
    /** The messaging app. */
    MESSAGING,
    /** The still image camera. */
    CAMERA
}
