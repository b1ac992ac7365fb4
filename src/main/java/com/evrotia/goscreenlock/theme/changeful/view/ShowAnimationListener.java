/*
 * Tracks the show animation of a WeatherBackgroundView. Start marks the owner animating; end sets
 * shown, clears animating and runs hide if a hide was requested while the animation ran, since
 * show and hide ignore calls made mid-animation.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.view.animation.Animation;

/**
 * Listener for the show animation.
 */
final class ShowAnimationListener implements Animation.AnimationListener {
    final WeatherBackgroundView owner;

    ShowAnimationListener(final WeatherBackgroundView weatherBackgroundView) {
        owner = weatherBackgroundView;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        owner.animating = true;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        owner.shown = true;
        owner.animating = false;
        if (!owner.wantVisible) {
            owner.hide();
        }
    }
}
