/*
 * Caches display metrics in static fields so other code can read them without a Context.
 * resetDensity copies density, scaled density, pixel size and density DPI from the Context's
 * resources, then the scaled touch slop, then the status bar height. getStatusBarHeight reads the
 * platform's internal status_bar_height dimension by reflection, stores it in statusBarHeight and
 * returns it. Until resetDensity runs, the fields keep their initial values, such as density 1.0
 * and touchSlop 15.
 */
package com.evrotia.goscreenlock.theme.changeful.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class DisplayUtils {
    // 屏幕缩放密度

    public static float density = 1.0f;
    // 像素缩放密度
    public static float scaledDensity;
    // 屏幕宽度
    public static int screenWidth;
    // 屏幕高度
    public static int screenHeight;
    public static int densityDpi;
    // 状态栏高度
    public static int statusBarHeight;
    /**
     * Kept when resetDensity never runs or ViewConfiguration.get returns null; otherwise it
     * becomes the scaled touch slop in pixels.
     */
    public static int touchSlop = 15;

    private static Class dimenClass = null;
    private static Method dimenFieldGetter = null;
    private static Method dimenFieldSetter = null;

    public static float scaleX = -1.0f;
    public static float scaleY = -1.0f;

    /**
     * A null Context or null resources leaves every field unchanged.
     */
    public static void resetDensity(final Context contextIn) {
        if (contextIn != null && contextIn.getResources() != null) {
            final DisplayMetrics dm = contextIn.getResources().getDisplayMetrics();
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            densityDpi = dm.densityDpi;
            try {
                final ViewConfiguration viewConfig = ViewConfiguration.get(contextIn);
                if (viewConfig != null) {
                    touchSlop = viewConfig.getScaledTouchSlop();
                }
                getStatusBarHeight(contextIn);
            } catch (Error e) {
                Log.i("DrawUtils", "resetDensity has error" + e.getMessage());
            }
        }
    }

    public static int getStatusBarHeight(Context outContext) {

        Class<?> c = null;

        Object obj = null;

        java.lang.reflect.Field field = null;

        int resourceId = 0, height = 0;

        try {

            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            // The static field holds an int resource id, read through its string form.
            resourceId = Integer.parseInt(field.get(obj).toString());

            height = outContext.getResources().getDimensionPixelSize(resourceId);

            statusBarHeight = height;

        } catch (Exception e1) {

            e1.printStackTrace();

        }

        // Returns 0 on any failure, and statusBarHeight then keeps its previous value.
        return height;

    }

}
