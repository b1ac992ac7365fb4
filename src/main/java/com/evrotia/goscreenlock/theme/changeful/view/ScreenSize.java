/*
 * Shared layout size: 720x1280 by default, replaced in RootView.onStart.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

public final class ScreenSize {

    public static int designWidth = 720;
    public static int designHeight = 1280;

    public static final int[] dotColors = {2147469135, 2147377259, 2135094527
    };

}
