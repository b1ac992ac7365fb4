/*
 * Draws a snowflake bitmap at the position Particle computes, spinning with the clock and fading
 * as it falls.
 */
package com.evrotia.goscreenlock.theme.changeful.view.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evrotia.goscreenlock.theme.changeful.view.ScreenSize;

/**
 * 雪花
 */
public final class Snowflake extends Particle {

	// 雪花图片
	private static Bitmap bitmap;
	// 雪花尺寸
	public static int flakeSize = 26 * ScreenSize.designWidth / 720;

	public static void setBitmap(Bitmap bitmap) {
		if (Snowflake.bitmap == null && bitmap != null) {
			Snowflake.bitmap = bitmap;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (bitmap != null) {
			canvas.save();
			canvas.translate(getX(), getY());
			canvas.scale(scale, scale);
			// One full turn every 3.6 s, and every flake has the same angle at a given moment.
			canvas.rotate((System.currentTimeMillis() / 10) % 360);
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
