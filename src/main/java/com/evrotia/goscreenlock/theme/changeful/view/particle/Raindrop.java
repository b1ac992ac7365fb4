/*
 * Draws a raindrop bitmap at the position Particle computes, tilted by -angle degrees, the same
 * angle that slants its path, and fading from opaque at one third of the screen height to clear at
 * the bottom.
 */
package com.evrotia.goscreenlock.theme.changeful.view.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evrotia.goscreenlock.theme.changeful.view.ScreenSize;

/**
 * 雨滴
 */
public final class Raindrop extends Particle {

	// 雨滴图片
	private static Bitmap bitmap;
	// 雨滴尺寸
	
	public static int dropWidth = 15 * ScreenSize.designWidth / 720;
	/**
	 * Scaled from a 720-wide design: a designWidth of 1080 gives 22 by 33.
	 */
	public static int dropHeight = 22 * ScreenSize.designWidth / 720;

	public static void setBitmap(Bitmap bitmap) {
		// Keeps only the first non-null bitmap; later calls do nothing.
		if (Raindrop.bitmap == null && bitmap != null) {
			Raindrop.bitmap = bitmap;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (bitmap != null) {
			canvas.save();
			canvas.translate(getX(), getY());
			canvas.scale(scale, scale);
			canvas.rotate(-angle);
			// XXX 逐渐消失效果
			int alpha = 255 - 255 * (getY() - screenHeight / 3) / (screenHeight * 2 / 3);
			if (alpha < 0) {
				alpha = 0;
			}
			if (alpha > 255) {
				alpha = 255;
			}
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			canvas.restore();
		}
	}

}
