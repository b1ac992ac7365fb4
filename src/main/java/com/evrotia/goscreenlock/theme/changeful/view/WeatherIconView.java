/*
 * ImageView that draws an animated weather icon chosen by the weatherType set in
 * updateWeatherInfos: 2 is a rotating sun, 3 and 4 a sun turning behind a cloud, 5 snow, 6 fog
 * lines, 7 rain and 8 rain with lightning. Type 1 hides the view, and any type without a case
 * draws nothing. Snow, rain and the sun behind a cloud draw their moving parts into a layer, erase
 * them with a cloud-shaped mask, then draw the cloud over the result. While LockSettings.resumed
 * is set, each animated draw requests the next one, and onResume restarts the loop after it stops.
 * Bitmaps load lazily per type and are recycled in onDestroy.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.changeful.R;
import com.evrotia.goscreenlock.theme.changeful.util.BitmapLoader;
import com.evrotia.goscreenlock.theme.changeful.util.LockSettings;
import com.evrotia.goscreenlock.theme.changeful.view.particle.ParticleSystem;
import com.evrotia.goscreenlock.theme.changeful.weather.util.WeatherInfo;

public final class WeatherIconView extends ImageView implements LifecycleListener {

	/**
	 * Public so the parent view can size this view's layout params.
	 */
	public int iconWidth = 150 * ScreenSize.designWidth / 720;
	public int iconHeight = 150 * ScreenSize.designWidth / 720;
	
	private Paint paint = new Paint();
	private Paint maskPaint = new Paint();
	
	private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	
	/**
	 * Starts at 1, matching the hidden state set in the constructor.
	 */
	private int weatherType = 1; 
	
	private Bitmap sunBitmap;
	private int largeSunSize = 140 * ScreenSize.designWidth / 720;
	private int sunSize = 100 * ScreenSize.designWidth / 720;
	
	private Bitmap[] cloudBitmaps;
	private int cloudWidth = 135 * ScreenSize.designWidth / 720;
	private int cloudHeight = 90 * ScreenSize.designWidth / 720;
	
	private Bitmap[] snowBitmaps;
	private int snowWidth = 123 * ScreenSize.designWidth / 720;
	private int snowHeight = 97 * ScreenSize.designWidth / 720;
	/**
	 * Particle areas match the icon size. Field initializers run after the super constructor, so
	 * getContext is already available.
	 */
	private ParticleSystem snowParticles = new ParticleSystem(getContext(), iconWidth, iconHeight);
	
	private Bitmap[] rainBitmaps;
	private int rainWidth = 123 * ScreenSize.designWidth / 720;
	private int rainHeight = 97 * ScreenSize.designWidth / 720;
	private int lightningWidth = 30 * ScreenSize.designWidth / 720;
	private int lightningHeight =48 * ScreenSize.designWidth / 720;
	private ParticleSystem rainParticles = new ParticleSystem(getContext(), iconWidth, iconHeight);
	
	private Bitmap[] fogBitmaps;
	private int fogLineWidth = 119 * ScreenSize.designWidth / 720;
	private int fogLineHeight = 14 * ScreenSize.designWidth / 720;
	private int fogCloudWidth = 135 * ScreenSize.designWidth / 720;
	private int fogCloudHeight = 90 * ScreenSize.designWidth / 720;
	
	public WeatherIconView(Context context) {
		super(context);
		paint.setFilterBitmap(true);
		maskPaint.setXfermode(clearMode);
		this.setVisibility(GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (weatherType) {
		case 2: {
			// Bitmaps load lazily on the first draw of a type and are kept until onDestroy; a null
			// result, or an array holding one, is retried on the next draw.
			if (sunBitmap == null) {
				sunBitmap = BitmapLoader.load(getResources(), 
						R.drawable.changeful_weather_sunny_sun, largeSunSize);
			}
			if (sunBitmap != null) {
				paint.setAlpha(255);
				
				canvas.save();
				// The sun spins about the view centre.
				canvas.rotate(currentAngle(), getWidth() / 2, getHeight() / 2);
				canvas.drawBitmap(sunBitmap, (getWidth() - largeSunSize) / 2, (getHeight() - largeSunSize) / 2, paint);
				canvas.restore();
				
				invalidateIfResumed();
			}
			break;
		}
		case 3:
		case 4: {
			if (cloudBitmaps == null) {
				cloudBitmaps = allLoaded(new Bitmap[] {
					BitmapLoader.load(getResources(), R.drawable.changeful_weather_sunny_sun, sunSize),
					BitmapLoader.load(getResources(), R.drawable.changeful_weather_cloudy_cloud, cloudWidth, cloudHeight),
					BitmapLoader.load(getResources(), R.drawable.changeful_weather_cloudy_cloud_mask, cloudWidth, cloudHeight)
				});
			}
			if (cloudBitmaps != null) {
				// The layer holds only the sun, so the mask below erases the sun without touching
				// anything else.
				int count = canvas.saveLayer(0, 0, 
						getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
				
				// Rotating sun, cut out where the cloud covers it
				canvas.save();
				// The sun turns about the point one third across and down, the upper left of the
				// view.
				canvas.rotate(currentAngle(), getWidth() / 3, getHeight() / 3);
				canvas.drawBitmap(cloudBitmaps[0], 
						getWidth() / 3 - sunSize / 2, getHeight() / 3 - sunSize / 2, paint);
				canvas.restore();
				
				// The mask is drawn at the cloud's own position, so the erased area matches the
				// cloud drawn after the restore.
				canvas.drawBitmap(cloudBitmaps[2], 
						(getWidth() - cloudWidth) / 2, getHeight() / 4, maskPaint);
				
				canvas.restoreToCount(count);
				
				paint.setAlpha(255);
				// The cloud is drawn outside the layer, covering the spot where the sun was cut
				// away.
				canvas.drawBitmap(cloudBitmaps[1],
						(getWidth() - cloudWidth) / 2, getHeight() / 4, null);
				
				invalidateIfResumed();
			}
			break;
		}
		case 5: {
			if (snowBitmaps == null) {
				snowBitmaps = allLoaded(new Bitmap[] {
						BitmapLoader.load(getResources(),
								R.drawable.changeful_weather_snowy_cloud, snowWidth, snowHeight),
						BitmapLoader.load(getResources(),
								R.drawable.changeful_weather_snowy_cloud_mask, snowWidth, snowHeight)
				});
			}
			if (snowBitmaps != null) {
				int count = canvas.saveLayer(0, 0, 
						getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
				
				// Particles are drawn into the layer, and the mask drawn next erases those that
				// overlap the cloud.
				snowParticles.update();
				snowParticles.emitSnow();
				snowParticles.draw(canvas);
				
				canvas.drawBitmap(snowBitmaps[1], 
						(getWidth() - snowWidth) / 2, 0, maskPaint);
				
				canvas.restoreToCount(count);
				
				paint.setAlpha(255);
				canvas.drawBitmap(snowBitmaps[0],
						(getWidth() - snowWidth) / 2, 0, paint);
				
				invalidateIfResumed();
			}
			break;
		}
		case 6: {
			if (fogBitmaps == null) {
				fogBitmaps = allLoaded(new Bitmap[] {
						BitmapLoader.load(getResources(),
								R.drawable.changeful_weather_fog_line, fogLineWidth, fogLineHeight),
						BitmapLoader.load(getResources(),
								R.drawable.changeful_weather_fog_cloud, fogCloudWidth, fogCloudHeight)
				});
			}
			if (fogBitmaps != null) {
				paint.setAlpha(255);
				canvas.drawBitmap(fogBitmaps[1], 
						(getWidth() - fogCloudWidth) / 2, 0, paint);
				
				// Three fog lines swaying and pulsing at different rates
				paint.setAlpha((int)(100 * Math.sin(Math.toRadians((System.currentTimeMillis() / 30) % 360))) + 150);
				// Each line swings sideways by up to the cloud/line width difference (135 - 119 =
				// 16 design units) around the centre. The three lines use different steps so they
				// move out of phase.
				canvas.drawBitmap(fogBitmaps[0], 
						(getWidth() - fogLineWidth) / 2 + 
						(int)((fogCloudWidth - fogLineWidth) * Math.sin(Math.toRadians((System.currentTimeMillis() / 40) % 360))),
						fogCloudHeight, paint);
				
				paint.setAlpha((int)(100 * Math.sin(Math.toRadians((System.currentTimeMillis() / 40) % 360))) + 150);
				canvas.drawBitmap(fogBitmaps[0],
						(getWidth() - fogLineWidth) / 2 + 
						(int)((fogCloudWidth - fogLineWidth) * Math.sin(Math.toRadians((System.currentTimeMillis() / 35) % 360))),
						fogCloudHeight * 8 / 7, paint);
				
				paint.setAlpha((int)(100 * Math.sin(Math.toRadians((System.currentTimeMillis() / 50) % 360))) + 150);
				canvas.drawBitmap(fogBitmaps[0], 
						(getWidth() - fogLineWidth) / 2 + 
						(int)((fogCloudWidth - fogLineWidth) * Math.sin(Math.toRadians((System.currentTimeMillis() / 30) % 360))),
						fogCloudHeight * 9 / 7, paint);
				
				invalidateIfResumed();
			}
			break;
		}
		case 7: {
			drawRain(canvas, false);
			break;
		}
		case 8: {
			drawRain(canvas, true);
			break;
		}
		// Nothing is drawn and no invalidate is requested, so the animation stops here.
		default: {
			break;
		}
		}
	}
	
	/**
	 * Keeps the per-frame loop running only while the lock screen is resumed.
	 */
	private void invalidateIfResumed() {
		if (LockSettings.resumed) {
			invalidate();
		}
	}
	
	/**
	 * Returns the bitmaps when every one loaded; else recycles them and returns null, so the next
	 * draw loads them all again.
	 */
	private static Bitmap[] allLoaded(Bitmap[] bitmaps) {
		for (Bitmap bitmap : bitmaps) {
			if (bitmap == null) {
				BitmapLoader.recycle(bitmaps);
				return null;
			}
		}
		return bitmaps;
	}
	
	/**
	 * Advances one degree every 30 ms, from 0 to 359.
	 */
	private static long currentAngle() {
		return (System.currentTimeMillis() / 30) % 360;
	}
	
	private void drawRain(Canvas canvas, boolean thunder) {
		if (rainBitmaps == null) {
			rainBitmaps = allLoaded(new Bitmap[] {
					BitmapLoader.load(getResources(),
							R.drawable.changeful_weather_rainy_cloud, rainWidth, rainHeight),
					BitmapLoader.load(getResources(),
							R.drawable.changeful_weather_rainy_cloud_mask, rainWidth, rainHeight),
					BitmapLoader.load(getResources(),
							R.drawable.changeful_weather_rainy_lightning, lightningWidth, lightningHeight)
			});
		}
		if (rainBitmaps != null) {
			int count = canvas.saveLayer(0, 0, 
					getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
			
			rainParticles.update();
			rainParticles.emitRain();
			rainParticles.draw(canvas);
			
			canvas.drawBitmap(rainBitmaps[1], 
					(getWidth() - rainWidth) / 2, 0, maskPaint);
			
			canvas.restoreToCount(count);
			
			paint.setAlpha(255);
			// Occasional lightning flash
			if (thunder && (System.currentTimeMillis() / 10) % 10 == 0) {
				canvas.drawBitmap(rainBitmaps[2], 
						getWidth() * 2 / 3, rainHeight * 4 / 5, null);
			}
			canvas.drawBitmap(rainBitmaps[0],
					(getWidth() - rainWidth) / 2, 0, paint);
			
			invalidateIfResumed();
		}
	}

	@Override
	public void onResume() {
		// Restarts the draw loop that stopped while LockSettings.resumed was false.
		invalidate();
	}

	@Override
	public void onStart(Bundle bundle) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Each field is nulled after recycling, so a later draw loads fresh bitmaps.
		BitmapLoader.recycle(sunBitmap);
		sunBitmap = null;
		BitmapLoader.recycle(cloudBitmaps);
		cloudBitmaps = null;
		BitmapLoader.recycle(snowBitmaps);
		snowBitmaps = null;
		BitmapLoader.recycle(rainBitmaps);
		rainBitmaps = null;
		BitmapLoader.recycle(fogBitmaps);
		fogBitmaps = null;
	}

	@Override
	public void onMonitor(Bundle monitorBundle) {
	}
	
	@Override
	public void updateWeatherInfos(Bundle weatherBundle) {
		if (weatherBundle != null) {
			WeatherInfo info = (WeatherInfo)weatherBundle.getSerializable("content");
			if (info != null) {
				// Type 1 hides the view. Any other type shows it, including types that have no
				// case and so draw nothing.
				weatherType = info.getWeatherType();
				if (weatherType == 1) {
					this.setVisibility(GONE);
				} else {
					this.setVisibility(VISIBLE);
				}
				invalidateIfResumed();
			}
		}
	}
}
