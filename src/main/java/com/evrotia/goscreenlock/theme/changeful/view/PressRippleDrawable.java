/*
 * Draws a white circle that grows while the drawable's state includes pressed, then shrinks back
 * toward its resting size and fades after release. The pressed flag, pressTime, alpha and
 * circleRadius carry the animation from one draw to the next. Each draw reads the current state,
 * picks one of four phases (press start, held, just released, fading) and calls invalidateSelf
 * while a phase is still animating. onStateChange triggers the draw that notices a state change,
 * and isStateful returning true is what makes the framework deliver those changes.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class PressRippleDrawable extends Drawable {
	
	/**
	 * Circle diameter as a fraction of the larger bounds side.
	 */
	private float sizeRatio = 0.95f;
	
	private Paint paint;
	private int alpha;
	private long pressTime;
	private float circleRadius;
	
	private boolean pressed;
	
	private static final Interpolator interpolator = new DecelerateInterpolator(2f);
	
	public PressRippleDrawable() {
		paint = new Paint();
		paint.setAntiAlias(true);
		
		paint.setColor(0xffffffff);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int[] states = getState();
		
		boolean up = true;
		for (int state : states) {
			if (state == android.R.attr.state_pressed) {
				up = false;
				break;
			}
		}
		
		// For 200x100 bounds: width 190, height 95, radius 190 / 2 = 95, so the circle follows the
		// larger side.
		int width = (int)((bounds.right - bounds.left) * sizeRatio);
		int height = (int)((bounds.bottom - bounds.top) * sizeRatio);
		float cx = (bounds.right - bounds.left) / 2f;
		float cy = (bounds.bottom - bounds.top) / 2f;
		
		int radius = (width >= height ? width : height) / 2;
		
		if (!pressed && !up) {
			// Press just started
			pressTime = System.currentTimeMillis();
			pressed = true;
			invalidateSelf();
		} else if (pressed && !up) {
			// Held down: grow the circle
			long duration = System.currentTimeMillis() - pressTime;
			// Fill-in lasts 200 ms. At 100 ms percent is 0.5, which DecelerateInterpolator(2) maps
			// to 1 - 0.5^4 = 0.9375, giving alpha 140 and 94% of the radius.
			int fillInDuration = 200;
			if (duration <= fillInDuration) {
				float percent = duration * 1f / fillInDuration;
				percent = interpolator.getInterpolation(percent);
				alpha = (int)(150 * percent);
				circleRadius = radius * percent;
				
				paint.setAlpha(alpha);
				canvas.drawCircle(cx, cy, circleRadius, paint);
				invalidateSelf();
			} else {
				// After the fill-in, the circle is held at full alpha 150 and full radius with no
				// further invalidate, so drawing stops until the state changes.
				pressTime = 0;
				alpha = 150;
				circleRadius = radius;
				paint.setAlpha(alpha);
				canvas.drawCircle(cx, cy, circleRadius, paint);
			}
		} else if (pressed) {
			// Just released: start fading out
			pressed = false;
			// pressTime is reused as the fade start; the alpha and circleRadius reached so far
			// become the fade's starting values.
			pressTime = System.currentTimeMillis();
			paint.setAlpha(alpha);
			canvas.drawCircle(cx, cy, circleRadius, paint);
			invalidateSelf();
		} else {
			long duration = System.currentTimeMillis() - pressTime;
			int fadeOutDuration = 400;
			if (duration <= fadeOutDuration) {
				// percent falls from 1 to 0 over 400 ms. At 100 ms it is 0.75, so alpha is scaled
				// by 0.75 and the radius has moved a quarter of the way from circleRadius to the
				// full radius.
				float percent = (fadeOutDuration - duration) * 1f / fadeOutDuration;
				paint.setAlpha((int)(alpha * percent));
				canvas.drawCircle(cx, cy, radius - (radius - circleRadius) * percent, paint);
				invalidateSelf();
			} else {
				// Fully faded: nothing is drawn and there is no invalidate, so the animation ends
				// here. This branch is also the idle state.
				alpha = 0;
				pressTime = 0;
				circleRadius = 0;
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}
	
	@Override
	public boolean isStateful() {
		return true;
	}
	
	@Override
	protected boolean onStateChange(int[] state) {
		invalidateSelf();
		return true;
	}
}
