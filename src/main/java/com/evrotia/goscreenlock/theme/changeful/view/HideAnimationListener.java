/*
 * Tracks the hide animation of a WeatherBackgroundView through the owner's flags. Start marks the
 * owner animating; end clears shown and animating, then replays show if one was requested while
 * the animation ran.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final WeatherBackgroundView owner;

    HideAnimationListener(final WeatherBackgroundView weatherBackgroundView) {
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
        owner.shown = false;
        owner.animating = false;
        if (owner.wantVisible) {
            owner.show();
        }
    }
}
