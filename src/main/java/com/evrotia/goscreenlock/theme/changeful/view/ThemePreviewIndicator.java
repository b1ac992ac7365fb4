package com.evrotia.goscreenlock.theme.changeful.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.changeful.util.LockSettings;
import com.evrotia.goscreenlock.theme.changeful.util.SystemUtils;

/**
 * The indicator which is shown in theme preview mode.
 */
public final class ThemePreviewIndicator extends FrameLayout implements LifecycleListener, View.OnClickListener {
    /** The component size */
    public static int size = ScreenSize.designWidth * 100 / 720;
    /** The view state. */
    private boolean expanded = false;
    /** The graphics paint object. */
    private Paint paint = new Paint();
    /** The inner dot radius. */
    private int dotRadius = ScreenSize.designWidth * 15 / 720;
    /** Small rotate orbit radius. */
    private int smallOrbit = dotRadius / 3;
    /** Large rotate orbit radius. */
    private int largeOrbit = dotRadius * 2;
    /** The current rotate angles. */
    private float[] angles = new float[3];

    /**
     * Instantiates a new theme preview indicator.
     * @param context the context
     */
    public ThemePreviewIndicator(final Context context) {
        // Hidden until a "themepreview" monitor message with a nonzero param arrives.
        super(context);
        setVisibility(GONE);
        this.setOnClickListener(this);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected final void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        // angles has 3 slots, so ScreenSize.dotColors must have at most 3 entries. The OR forces
        // each colour fully opaque.
        for (int i = 0; i < ScreenSize.dotColors.length; i++) {
            paint.setColor(0xff000000 | ScreenSize.dotColors[i]);
            // ms/5 gives degrees, so one turn takes 1.8 s. Dots are 120° apart.
            this.angles[i] = (float) Math.toRadians((System.currentTimeMillis() / 5) % 360 + i * 120);
            canvas.drawCircle(getWidth() / 2 + currentOrbit() * FloatMath.cos(angles[i]), getHeight() / 2
                    + currentOrbit() * FloatMath.sin(angles[i]), dotRadius, paint);
        }
        if (LockSettings.resumed) {
            invalidate();
        }
    }

    /**
     * Gets the current orbit value.
     * @return the value
     */
    private int currentOrbit() {
        // The expanded orbit is 2*dotRadius, 30 px at a 720 width. The collapsed orbit is
        // dotRadius/3, 5 px.
        if (this.expanded) {
            return this.largeOrbit;
        }
        return this.smallOrbit;
    }

    @Override
    public final void onResume() {
        this.expanded = false;
        invalidate();
    }

    @Override
    public final void onStart(final Bundle monitorInfos) {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onMonitor(final Bundle monitorInfos) {
        if (monitorInfos == null) {
            return;
        }
        // A non-null bundle must contain a "type" string. A zero param never hides the indicator
        // again.
        if (monitorInfos.getString("type").equals("themepreview")) {
            if (monitorInfos.getInt("param") != 0) {
                this.setVisibility(VISIBLE);
                if (LockSettings.resumed) {
                    invalidate();
                }
            }
        }
    }

    @Override
    public final void updateWeatherInfos(final Bundle weatherInfo) {
    }

    @Override
    public final void onClick(final View v) {
        // The first tap expands the orbit and the second tap launches. onResume collapses it
        // again.
        if (this.expanded) {
            SystemUtils.launch(getContext(), "themepreview");
        } else {
            this.expanded = true;
            invalidate();
        }
    }
}
