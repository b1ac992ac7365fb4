/*
 * Draws the lock screen's unlock control and runs its touch gestures. Three coloured dots sit at a
 * centre point. A touch there makes them spread toward the home, phone and message targets, and
 * releasing over a target calls UnlockLauncher. Otherwise the dots pull back. A touch near the
 * bottom-right corner starts a camera drag instead, which moves this view's top margin. Lifecycle,
 * monitor and weather calls are forwarded to every child that implements LifecycleListener.
 * onDestroy frees the icons and the background, so it must be the last call, after any drawing or
 * onResume.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.changeful.R;
import com.evrotia.goscreenlock.theme.changeful.unlocker.UnlockLauncher;
import com.evrotia.goscreenlock.theme.changeful.unlocker.UnlockType;
import com.evrotia.goscreenlock.theme.changeful.util.BitmapLoader;
import com.evrotia.goscreenlock.theme.changeful.util.LockSettings;
import com.evrotia.goscreenlock.theme.changeful.util.SystemUtils;

/**
 * The unlock view contains the weather clock view and the unlock dots.
 */
public final class UnlockView extends FrameLayout implements LifecycleListener {
    /**
     * The unlock animation duration in milliseconds
     */
    private static final long ANIMATION_DURATION = 300L;
    /**
     * Full-size background child, shown when an unlock gesture starts and hidden when it reverses;
     * onDestroy sets it to null, which is why the touch handler checks it first.
     */
    private WeatherBackgroundView slideView;
    /**
     * The unlock state
     */
    private UnlockState state = UnlockState.NONE;
    /**
     * The selected unlock target
     */
    private UnlockTarget target = UnlockTarget.NONE;
    /**
     * The touch radius
     */
    private int touchRadius = ScreenSize.designWidth * 100 / 720;
    /**
     * The current touch coordinates
     */
    private int touchX, touchY;
    /**
     * Raw screen y of the DOWN that started a camera drag; each MOVE sets the top margin to rawY
     * minus this value.
     */
    private int cameraStartY;
    /**
     * The raw touch y coordinate
     */
    private int rawY;
    /**
     * Whether the dot is released from touch
     */
    private boolean released = false;
    /**
     * The unlock start time by milliseconds
     */
    private long unlockStartTime;
    /**
     * The elapsed time by milliseconds
     */
    private long elapsed;
    /**
     * The boolean value which indicates whether the unlock action has been
     * triggered
     */
    private boolean actionTriggered = false;
    /**
     * The basic circle radius unit
     */
    private int circleRadius = ScreenSize.designWidth * 57 / 720;
    /**
     * The small circle unit
     */
    private int smallRadius = ScreenSize.designWidth * 20 / 720;
    /**
     * The unlock maximum offset
     */
    private int maxOffset = ScreenSize.designWidth * 250 / 720;
    /**
     * The dot orbit radius unit
     */
    private int orbitRadius = ScreenSize.designWidth * 10 / 720;
    /**
     * The center point
     */
    private Point center = new Point(ScreenSize.designWidth / 2, ScreenSize.designHeight * 880 / 1280);
    /**
     * The current dots coordinates
     */
    private PointF[] dots = new PointF[] {
            new PointF(), new PointF(), new PointF()
    }, targetPoints = new PointF[] {
            new PointF(center.x, center.y + maxOffset),
            new PointF(center.x - maxOffset * FloatMath.cos((float) Math.PI / 6),
                    center.y - maxOffset * FloatMath.sin((float) Math.PI / 6)),
            new PointF(center.x + maxOffset * FloatMath.cos((float) Math.PI / 6),
                    center.y - maxOffset * FloatMath.sin((float) Math.PI / 6))
    }, badgePoints = new PointF[] {
            new PointF(), new PointF()
    };
    /**
     * The unlock animation offset
     */
    private int animatedOffset;
    /**
     * The paint object
     */
    private Paint paint = new Paint();
    /**
     * The icon size
     */
    private int iconSize = ScreenSize.designWidth * 65 / 720;
    /**
     * The icons
     */
    private Bitmap[] icons = new Bitmap[] {
            BitmapLoader.load(getResources(), R.drawable.changeful_unlock_home, iconSize),
            BitmapLoader.load(getResources(), R.drawable.changeful_unlock_phone, iconSize),
            BitmapLoader.load(getResources(), R.drawable.changeful_unlock_message, iconSize),
            BitmapLoader.load(getResources(), R.drawable.changeful_unlock_camera,
                    ScreenSize.designWidth * 43 / 720, ScreenSize.designWidth * 39 / 720)
    };
    /**
     * The icon bounds
     */
    private Rect[] iconBounds = new Rect[] {
            new Rect(), new Rect(), new Rect()
    };
    /**
     * The overshoot interpolator
     */
    private Interpolator overshoot = new OvershootInterpolator(), strongOvershoot = new OvershootInterpolator(15);
    /**
     * Current edge length of the target icons in pixels, recomputed every frame in dispatchDraw,
     * from 0 up to iconSize with overshoot.
     */
    private int iconOffset;
    /**
     * Height of the digit "0" at the paint's text size; adding half of it to a badge's centre y
     * gives the baseline that centres the count vertically.
     */
    private int textHeight;
    /**
     * Set in setCameraOffset from getLayoutParams(); the cast there requires this view's parent to
     * be a LinearLayout.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Instantiates a new locker view.
     * 
     * @param context the context
     */
    public UnlockView(final Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 28 px on a 720-wide design, so badge digits scale with
        // ScreenSize.designWidth.
        paint.setTextSize(ScreenSize.designWidth * 28 / 720);
        paint.setFilterBitmap(true);
        Rect rect = new Rect();
        paint.getTextBounds("0", 0, 1, rect);
        textHeight = rect.height();

        // FrameLayout draws children in the order they are added, so the background goes first and
        // sits under the clock and the indicator; the dots are drawn after all children in
        // dispatchDraw, so they sit on top.
        slideView = new WeatherBackgroundView(getContext());
        addView(slideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        WeatherClockView weatherClock = new WeatherClockView(getContext());
        // The clock is centred at the top, 100 px down at a 1280 design height.
        final FrameLayout.LayoutParams clockParams = new FrameLayout.LayoutParams(WeatherClockView.arcSize,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        clockParams.topMargin = ScreenSize.designHeight * 100 / 1280;
        addView(weatherClock, clockParams);

        final ThemePreviewIndicator indicator = new ThemePreviewIndicator(
                getContext());
        final FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ThemePreviewIndicator.size, ThemePreviewIndicator.size, Gravity.TOP | Gravity.RIGHT);
        // Insets the square indicator from the top-right corner by half its own size, e.g. 50 px
        // when size is 100 on a 720-wide design.
        indicatorParams.rightMargin = ThemePreviewIndicator.size / 2;
        indicatorParams.topMargin = ThemePreviewIndicator.size / 2;
        addView(indicator, indicatorParams);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // The local x and y are tested against the dot and target positions, while the camera drag
        // uses raw screen y, because moving this view's top margin shifts its own local
        // coordinates during the drag.
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchRadius is 100 px on a 720-wide design, so a DOWN less than 100 px from the
                // centre begins an unlock; markUnlockStart goes first so the spreading animation
                // starts from the dots' current position.
                if (distance(touchX, touchY, center.x, center.y) < touchRadius) {
                    markUnlockStart();
                    state = UnlockState.UNLOCK;
                    if (slideView != null) {
                        try {
                            slideView.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    invalidate();
                } else if (distance(touchX, touchY, ScreenSize.designWidth, ScreenSize.designHeight) < touchRadius) {
                    cameraStartY = (int) event.getRawY();
                    state = UnlockState.CAMERA;
                } else {
                    // Returning false for DOWN means this view gets no further events of the
                    // gesture, so MOVE and UP are only handled after a DOWN on the dots or on the
                    // camera corner.
                    return false;
                }
                // Per-gesture flags and the target are reset only when this view accepts the DOWN.
                released = false;
                actionTriggered = false;
                target = UnlockTarget.NONE;
                break;
            case MotionEvent.ACTION_UP:
                // Only UP marks the dot as released; CANCEL falls through with released still
                // false, so no target is launched and the dots pull back.
                released = true;
                //$FALL-THROUGH$
            case MotionEvent.ACTION_CANCEL:
                if (state == UnlockState.UNLOCK) {
                    if (released) {
                        // The target here is the one chosen by the last MOVE; with NONE nothing is
                        // launched and actionTriggered stays false.
                        switch (target) {
                            case HOME:
                                actionTriggered = true;
                                UnlockLauncher.unlock(getContext(), UnlockType.HOME);
                                break;
                            case PHONE:
                                actionTriggered = true;
                                UnlockLauncher.unlock(getContext(), UnlockType.PHONE);
                                break;
                            case MESSAGE:
                                actionTriggered = true;
                                UnlockLauncher.unlock(getContext(), UnlockType.MESSAGING);
                                break;
                            default:
                                break;
                        }
                    }
                    // Reached when the finger left no target or the gesture was cancelled. Calling
                    // markUnlockStart before switching to UNLOCK_REVERSE lets the return animation
                    // begin where the spread reached.
                    if (!actionTriggered) {
                        markUnlockStart();
                        state = UnlockState.UNLOCK_REVERSE;
                        invalidate();
                        if (slideView != null) {
                            try {
                                slideView.hide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (state == UnlockState.CAMERA) {
                    // Releasing above three quarters of the design height (960 on a 1280 design)
                    // completes the camera unlock. The layout is moved a full screen height up,
                    // and the animation starts fromY pixels below that position and moves to it in
                    // 300 ms, with UnlockAnimationListener attached only on this path.
                    if (rawY < ScreenSize.designHeight * 3 / 4) {
                        final int fromY = rawY, toY = 0;
                        setCameraOffset(-ScreenSize.designHeight);
                        final TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
                        animation.setDuration(ANIMATION_DURATION);
                        animation.setAnimationListener(new UnlockAnimationListener(this));
                        startAnimation(animation);
                    } else {
                        // Releasing lower snaps the margin back to 0 and animates from the drag
                        // offset back to rest. Upward drags give a negative fromY, e.g. -200, so
                        // the view appears to drop back down.
                        final int fromY = rawY - cameraStartY, toY = 0;
                        setCameraOffset(0);
                        final TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
                        animation.setDuration(ANIMATION_DURATION);
                        startAnimation(animation);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == UnlockState.UNLOCK) {
                    // Targets are tested in the order home, phone, message, matching the indices
                    // of targetPoints, dots and icons; the first one within touchRadius wins, and
                    // leaving all of them resets the target to NONE.
                    boolean isSelected;
                    if (distance(touchX, touchY, (int) targetPoints[0].x, (int) targetPoints[0].y) < touchRadius) {
                        isSelected = true;
                        target = UnlockTarget.HOME;
                        invalidate();
                    } else if (distance(touchX, touchY, (int) targetPoints[1].x, (int) targetPoints[1].y) < touchRadius) {
                        isSelected = true;
                        target = UnlockTarget.PHONE;
                        invalidate();
                    } else if (distance(touchX, touchY, (int) targetPoints[2].x, (int) targetPoints[2].y) < touchRadius) {
                        isSelected = true;
                        target = UnlockTarget.MESSAGE;
                        invalidate();
                    } else {
                        isSelected = false;
                        target = UnlockTarget.NONE;
                        invalidate();
                    }
                    // LockSettings.moveCountInTarget counts consecutive MOVE events inside a
                    // target. It vibrates only on the first one and resets once the finger leaves,
                    // so there is one buzz per entry.
                    if (isSelected && LockSettings.vibrateEnabled) {
                        if (LockSettings.moveCountInTarget == 0) {
                            SystemUtils.vibrate(getContext());
                        }
                        LockSettings.moveCountInTarget++;
                    } else {
                        LockSettings.moveCountInTarget = 0;
                    }
                } else if (state == UnlockState.CAMERA) {
                    // The camera drag reuses the shared counter, so the phone vibrates once on
                    // each crossing above the three-quarter line and the count resets when the
                    // finger drops below it.
                    if (LockSettings.vibrateEnabled) {
                        if (rawY < ScreenSize.designHeight * 3 / 4) {
                            if (LockSettings.moveCountInTarget == 0) {
                                SystemUtils.vibrate(getContext());
                            }
                            LockSettings.moveCountInTarget++;
                        } else {
                            LockSettings.moveCountInTarget = 0;
                        }
                    }
                    // A downward drag gives a positive offset, which setCameraOffset clamps to 0,
                    // so the view can only move up.
                    setCameraOffset(rawY - cameraStartY);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Positive offsets become 0 and negative ones are applied as is, e.g. 50 gives a top margin of
     * 0 and -200 gives -200; reassigning the layout params triggers a new layout.
     */
    private void setCameraOffset(final int offset) {
        final int top = offset > 0 ? 0 : offset;
        layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = top;
        setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * If the previous spread or return animation is still running, the start time is moved back so
     * the new animation begins at the mirror point. Example: release 100 ms into a spread makes
     * the reverse elapsed time 200 ms, and (300-200)/300 = 1/3 matches the spread's 100/300
     * progress. Otherwise, including the first call when unlockStartTime is 0, the animation
     * starts now.
     */
    private void markUnlockStart() {
        elapsed = System.currentTimeMillis() - unlockStartTime;
        if (elapsed < ANIMATION_DURATION) {
            unlockStartTime = System.currentTimeMillis() - (ANIMATION_DURATION - elapsed);
        } else {
            unlockStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Calculates the distance between two points.
     * 
     * @param x1 the x1
     * @param y1 the y1
     * @param x2 the x2
     * @param y2 the y2
     * @return the integer
     */
    private static int distance(final int x1, final int y1, final int x2, final int y2) {
        // The result is truncated toward zero, e.g. (0,0) to (3,4) gives 5, and the callers
        // compare it with a strict less-than.
        return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected final void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        // The camera icon is placed from the view's actual size, inset iconSize from the
        // bottom-right corner, even though its bitmap is the smaller 43x39 design size.
        canvas.drawBitmap(icons[3], this.getWidth() - iconSize, this.getHeight() - iconSize, null);
        if (state == UnlockState.UNLOCK) {
            // While spreading, the dots follow an overshoot curve over 300 ms. The icons stay at
            // size 0 for the first 150 ms, then grow with a strong overshoot across the remaining
            // 150 ms; e.g. at 225 ms the input is (225-150)/300*2 = 0.5.
            elapsed = System.currentTimeMillis() - unlockStartTime;
            if (elapsed < ANIMATION_DURATION) {
                animatedOffset = (int) (maxOffset * overshoot.getInterpolation(elapsed / (float) ANIMATION_DURATION));
                if (elapsed < ANIMATION_DURATION / 2) {
                    iconOffset = 0;
                } else {
                    iconOffset = (int) (iconSize * strongOvershoot
                            .getInterpolation((elapsed - ANIMATION_DURATION / 2) / (float) ANIMATION_DURATION * 2));
                }
            } else {
                animatedOffset = maxOffset;
                iconOffset = iconSize;
            }
        } else {
            // UNLOCK_REVERSE and NONE run the same curves backward. The dots shrink using
            // (300-elapsed)/300, and the icons shrink during the first 150 ms, e.g. at 75 ms the
            // input is (150-75)/300*2 = 0.5. Once 300 ms have passed, both offsets stay at 0.
            elapsed = System.currentTimeMillis() - unlockStartTime;
            if (elapsed < ANIMATION_DURATION) {
                animatedOffset = (int) (maxOffset * overshoot
                        .getInterpolation((ANIMATION_DURATION - elapsed) / (float) ANIMATION_DURATION));
                if (elapsed < ANIMATION_DURATION / 2) {
                    iconOffset = (int) (iconSize * strongOvershoot
                            .getInterpolation((ANIMATION_DURATION / 2 - elapsed) / (float) ANIMATION_DURATION * 2));
                } else {
                    iconOffset = 0;
                }
            } else {
                animatedOffset = 0;
                iconOffset = 0;
            }
        }
        // Each dot is pushed animatedOffset from the centre along its own direction: phone up-left
        // at 30 degrees, home straight down, message up-right. On top of that it circles on an
        // orbit of orbitRadius, with phases 0, 120 and 240 degrees and one full turn every 3.6 s.
        // The trailing +orbitRadius moves each orbit's centre down by one orbitRadius. On a 720
        // design the full offset of 250 puts phone about 216.5 px left and 125 px up.
        dots[1].x = center.x - animatedOffset * FloatMath.cos((float) Math.PI / 6 /* 30° */)
                + orbitRadius * FloatMath
                        .sin((float) Math.toRadians(System.currentTimeMillis() / 10L % 360 /* rotate by 360° */));
        dots[1].y = center.y - animatedOffset * FloatMath.sin((float) Math.PI / 6)
                + orbitRadius * FloatMath.cos((float) Math.toRadians(System.currentTimeMillis() / 10L % 360)) + orbitRadius;
        dots[0].x = center.x
                + orbitRadius * FloatMath.sin((float) Math.toRadians(System.currentTimeMillis() / 10L % 360 + 120));
        dots[0].y = center.y + animatedOffset
                + orbitRadius * FloatMath.cos((float) Math.toRadians(System.currentTimeMillis() / 10L % 360 + 120))
                + orbitRadius;
        dots[2].x = center.x + animatedOffset * FloatMath.cos((float) Math.PI / 6)
                + orbitRadius * FloatMath.sin((float) Math.toRadians(System.currentTimeMillis() / 10L % 360 + 240));
        dots[2].y = center.y - animatedOffset * FloatMath.sin((float) Math.PI / 6)
                + orbitRadius * FloatMath.cos((float) Math.toRadians(System.currentTimeMillis() / 10L % 360 + 240))
                + orbitRadius;
        // Badge centres sit at 45 degrees up-left of the phone dot and up-right of the message
        // dot, circleRadius * sin 45 off in each axis, which is a distance of circleRadius from
        // the dot centre.
        badgePoints[0].x = dots[1].x - circleRadius * FloatMath.sin((float) Math.PI / 4 /* 45° */);
        badgePoints[0].y = dots[1].y - circleRadius * FloatMath.sin((float) Math.PI / 4);
        badgePoints[1].x = dots[2].x + circleRadius * FloatMath.sin((float) Math.PI / 4);
        badgePoints[1].y = dots[2].y - circleRadius * FloatMath.sin((float) Math.PI / 4);
        // phone dot
        paint.setColor(ScreenSize.dotColors[1]);
        // A selected dot is drawn 1.5 times larger, e.g. 57 becomes 85.5 px on a 720-wide design.
        canvas.drawCircle(dots[1].x, dots[1].y,
                (target == UnlockTarget.PHONE ? circleRadius * 1.5f : circleRadius), paint);
        // A nonzero call count draws a small badge in the phone dot's colour, with the count
        // written in white over it.
        if (LockSettings.callState != 0) {
            // draw badge
            canvas.drawCircle(badgePoints[0].x, badgePoints[0].y, smallRadius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(LockSettings.callState + "", badgePoints[0].x, badgePoints[0].y + textHeight / 2, paint);
        }
        // setColor also sets alpha from the colour value, so the alpha is reset to opaque before
        // the icon bitmap is drawn with this paint.
        paint.setAlpha(255);
        layoutIcon(1, iconOffset, target == UnlockTarget.PHONE);
        canvas.drawBitmap(icons[1], null, iconBounds[1], paint);
        // home dot
        paint.setColor(ScreenSize.dotColors[0]);
        canvas.drawCircle(dots[0].x, dots[0].y,
                (target == UnlockTarget.HOME ? circleRadius * 1.5f : circleRadius), paint);
        paint.setAlpha(255);
        layoutIcon(0, iconOffset, target == UnlockTarget.HOME);
        canvas.drawBitmap(icons[0], null, iconBounds[0], paint);
        // message dot
        paint.setColor(ScreenSize.dotColors[2]);
        canvas.drawCircle(dots[2].x, dots[2].y,
                (target == UnlockTarget.MESSAGE ? circleRadius * 1.5f : circleRadius), paint);
        if (LockSettings.smsState != 0) {
            // draw badge
            canvas.drawCircle(badgePoints[1].x, badgePoints[1].y, smallRadius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(LockSettings.smsState + "", badgePoints[1].x, badgePoints[1].y + textHeight / 2, paint);
        }
        paint.setAlpha(255);
        layoutIcon(2, iconOffset, target == UnlockTarget.MESSAGE);
        canvas.drawBitmap(icons[2], null, iconBounds[2], paint);
        // Schedules the next frame, which keeps the orbit motion and the animations running while
        // the lock is resumed.
        invalidateDots();
    }

    /**
     * Only runs while LockSettings.resumed is set. During a spread or return it redraws a square
     * 4*circleRadius wide around each dot; otherwise it redraws one such square around the centre,
     * where the dots rest.
     */
    private void invalidateDots() {
        if (LockSettings.resumed) {
            if (state == UnlockState.UNLOCK || state == UnlockState.UNLOCK_REVERSE) {
                for (PointF point : dots) {
                    invalidate((int) point.x - circleRadius * 2, (int) point.y - circleRadius * 2, (int) point.x
                            + circleRadius * 2,
                            (int) point.y + circleRadius * 2);
                }
            } else {
                invalidate(center.x - circleRadius * 2, center.y - circleRadius * 2,
                        center.x + circleRadius * 2, center.y + circleRadius * 2);
            }
        }
    }

    /**
     * Layout the icon
     * @param index the icon index
     * @param size the icon size
     * @param doEnlarge whether the icon is enlarged
     */
    private void layoutIcon(final int index, int size, final boolean doEnlarge) {
        // size is the current iconOffset, enlarged 1.5 times for the selected target. Example: 65
        // becomes 97, giving a square from 48 px before to 48 px after the centre of dots[index].
        if (doEnlarge) {
            size = (int) (size * 1.5f);
        }
        iconBounds[index].set((int) dots[index].x - size / 2, (int) dots[index].y - size / 2,
                (int) dots[index].x + size / 2, (int) dots[index].y + size / 2);
    }

    @Override
    public final void onResume() {
        // Resets the gesture and snaps any camera drag back to rest; it needs slideView and the
        // LinearLayout parent, so it must not follow onDestroy.
        state = UnlockState.NONE;
        target = UnlockTarget.NONE;
        setCameraOffset(0);
        slideView.hide();
        // dispatch message to children
        int count = getChildCount();
        // Only children that implement LifecycleListener get the call, in child order; children
        // that don't are skipped.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onResume();
            }
        }
    }

    @Override
    public final void onStart(final Bundle monitorInfos) {
        // dispatch message to children
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onStart(monitorInfos);
            }
        }
    }

    @Override
    public final void onPause() {
        // dispatch message to children
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onPause();
            }
        }
    }

    @Override
    public final void onStop() {
        // dispatch message to children
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onStop();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // dispatch message to children
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onDestroy();
            }
        }
        // Children receive onDestroy before the icons are recycled; after this, dispatchDraw must
        // not run, since it reads the icons array.
        BitmapLoader.recycle(icons);
        icons = null;
        slideView = null;
    }

    @Override
    public final void onMonitor(final Bundle monitorInfos) {
        // dispatch message to children
        int count = getChildCount();
        // For example, ThemePreviewIndicator becomes visible when the bundle's type is
        // "themepreview" and its param is nonzero.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).onMonitor(monitorInfos);
            }
        }
    }

    @Override
    public final void updateWeatherInfos(final Bundle weatherInfo) {
        // dispatch message to children
        int count = getChildCount();
        // The weather bundle is passed through unchanged to each listening child.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof LifecycleListener) {
                ((LifecycleListener) child).updateWeatherInfos(weatherInfo);
            }
        }
    }
}
