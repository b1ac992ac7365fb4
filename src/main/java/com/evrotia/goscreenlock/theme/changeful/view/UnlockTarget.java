package com.evrotia.goscreenlock.theme.changeful.view;

/**
 * The unlock targets.
 */
enum UnlockTarget {
    /** Open the app launcher. */
    HOME,
    /** Open the phone dialer. */
    PHONE,
    /** Open the sms view. */
    MESSAGE,
    /** Nothing action */
    NONE
}
