/*
 * Full-size background that layers a night image over a day image, both picked from the current
 * hour at construction. show and hide run a 300 ms scale of the whole view, from 1.0 to 1.2 and
 * back, around 50% of its width and 80% of its height. At the same time the night image fades in
 * or out. A request made during an animation only records wantVisible, and the listeners apply it
 * when the animation ends, so the final state follows the last request. The lifecycle callbacks do
 * nothing except onDestroy, which drops both image references.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.changeful.R;

import java.util.Calendar;

public final class WeatherBackgroundView extends FrameLayout implements LifecycleListener {

    private Animation showScaleAnimation;
    private Animation hideScaleAnimation;
    private Animation showFadeAnimation;
    private Animation hideFadeAnimation;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private ImageView dayImage;
    private ImageView nightImage;
    /**
     * These three flags are package-private so the animation listeners can set them. shown becomes
     * true after a show ends, animating is true while either animation runs, and wantVisible holds
     * the last requested state.
     */
    boolean shown = false;
    boolean animating = false;
    boolean wantVisible = false;

    public WeatherBackgroundView(final Context context) {
        super(context);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        dayImage = new ImageView(getContext());
        nightImage = new ImageView(getContext());
        // The night image starts hidden and becomes visible only in show; hide leaves it VISIBLE
        // but faded to alpha 0.
        nightImage.setVisibility(View.GONE);
        addView(dayImage, params);
        addView(nightImage, params);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // hour / 6 splits the day into four buckets: hours 0–5 give 0 (the else branch), 6–11 give
        // 1, 12–17 give 2 and 18–23 give 3. At 14:00, 14 / 6 = 2 selects changeful_bg_2.
        if (hour / 6 == 1) {
            dayImage.setBackgroundResource(R.drawable.changeful_bg_1);
            nightImage.setBackgroundResource(R.drawable.changeful_bg_1_m);
        } else if (hour / 6 == 2) {
            dayImage.setBackgroundResource(R.drawable.changeful_bg_2);
            nightImage.setBackgroundResource(R.drawable.changeful_bg_2_m);
        } else if (hour / 6 == 3) {
            dayImage.setBackgroundResource(R.drawable.changeful_bg_3);
            nightImage.setBackgroundResource(R.drawable.changeful_bg_3_m);
        } else {
            dayImage.setBackgroundResource(R.drawable.bg);
            nightImage.setBackgroundResource(R.drawable.changeful_bg_0_m);
        }
        // initialize scale and fade animations.
        showScaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
        showScaleAnimation.setDuration(300);
        showScaleAnimation.setInterpolator(interpolator);
        // fillAfter keeps the final transform, so the view stays at 1.2 scale while shown and the
        // night image stays transparent after hiding.
        showScaleAnimation.setFillAfter(true);
        showScaleAnimation.setAnimationListener(new ShowAnimationListener(this));
        showFadeAnimation = new AlphaAnimation(0, 1);
        showFadeAnimation.setDuration(300);
        showFadeAnimation.setInterpolator(interpolator);
        showFadeAnimation.setFillAfter(true);
        hideScaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
        hideScaleAnimation.setDuration(300);
        hideScaleAnimation.setInterpolator(interpolator);
        hideScaleAnimation.setFillAfter(true);
        hideScaleAnimation.setAnimationListener(new HideAnimationListener(this));
        hideFadeAnimation = new AlphaAnimation(1, 0);
        hideFadeAnimation.setDuration(300);
        hideFadeAnimation.setInterpolator(interpolator);
        hideFadeAnimation.setFillAfter(true);
    }

    public final void show() {
        wantVisible = true;
        // nightImage is null after onDestroy, so from then on show and hide only update
        // wantVisible.
        if (!animating && !shown && nightImage != null) {
            try {
                nightImage.setVisibility(View.VISIBLE);
                startAnimation(showScaleAnimation);
                nightImage.startAnimation(showFadeAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void hide() {
        wantVisible = false;
        // Runs only from the shown state; a hide during a show animation is applied by the show
        // listener when that animation ends.
        if (!animating && shown && nightImage != null) {
            try {
                startAnimation(hideScaleAnimation);
                nightImage.startAnimation(hideFadeAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onMonitor(final Bundle bundle) {

    }

    @Override
    public final void onStart(final Bundle bundle) {
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
        // Clearing both references turns later show and hide calls into flag updates only.
        dayImage = null;
        nightImage = null;
    }

    @Override
    public final void updateWeatherInfos(final Bundle bundle) {
    }
}
