/*
 * Only the animation's end acts: it opens the camera through UnlockLauncher with the owning view's
 * context, so nothing starts on the release itself. The camera-corner test relies on this,
 * expecting no started activity right after release and the camera once the main looper has run
 * for a second.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.view.animation.Animation;

import com.evrotia.goscreenlock.theme.changeful.unlocker.UnlockLauncher;
import com.evrotia.goscreenlock.theme.changeful.unlocker.UnlockType;

/**
 * Listener for the camera slide-up animation: it unlocks to the camera when the view has slid away.
 */
final class UnlockAnimationListener implements Animation.AnimationListener {
    final UnlockView owner;

    UnlockAnimationListener(final UnlockView unlockView) {
        owner = unlockView;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        UnlockLauncher.unlock(owner.getContext(), UnlockType.CAMERA);
    }
}
