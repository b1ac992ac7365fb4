package com.evrotia.goscreenlock.theme.changeful.view.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evrotia.goscreenlock.theme.changeful.R;
import com.evrotia.goscreenlock.theme.changeful.util.BitmapLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * 粒子系统
 */
public final class ParticleSystem {

	// 屏幕尺寸
	private int width, height;

	// 活动粒子
	private ArrayList particles = new ArrayList();
	// 消亡粒子
	private ArrayList finished = new ArrayList();
	// 粒子池
	private Stack pool = new Stack();

	// 是否开始
	private boolean started = false;
	// 下次发射粒子时间
	private long nextEmitTime;
	// 画笔
	private Paint paint = new Paint();

	private Bitmap snowBitmap; // 雪花图片
	private Bitmap rainBitmap; // 雨滴图片

	private Context context;

	/**
	 * 粒子发射器 随雪花粒子发射器
	 * 
	 * @param width
	 *            屏幕宽度
	 * @param height
	 *            屏幕高度
	 */
	public ParticleSystem(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	/**
	 * 清理消亡雪花
	 */
	public void update() {
		// 将消亡雪花放进消亡雪花池
		Iterator iter = particles.iterator();
		// Dead particles are collected first and removed after the loop, so the list is never
		// changed while it is being iterated.
		while (iter.hasNext()) {
			Particle p = (Particle) iter.next();
			if (p.isAlive()) {
				continue;
			}
			finished.add(p);
		}
		particles.removeAll(finished);
		// 回收消亡雪花
		iter = finished.iterator();
		while (iter.hasNext()) {
			Particle p = (Particle) iter.next();
			// Recycled particles go to a pool that snow and rain share, and each one keeps its own
			// class, so only a particle of the class being emitted is taken back out.
			pool.push(p);
		}
		finished.clear();
	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		// Drawn in list order, so particles added later paint on top.
		Iterator iter = particles.iterator();
		while (iter.hasNext()) {
			Particle p = (Particle) iter.next();
			p.draw(canvas, paint);
		}
	}

	private static final int EMIT_RATE = 8;// 雪花数每秒
	private static final int MAX_SNOW_NUM = 20;// 最大雪花数

	/**
	 * 雪花
	 */
	public void emitSnow() {
		// On the first call, or once every particle has died, the bitmap is loaded once and the
		// screen size is copied into the shared statics before any flake is built.
		if (particles.isEmpty()) {
			if (snowBitmap == null) {
				snowBitmap = BitmapLoader.load(context.getResources(), R.drawable.changeful_weather_snowy_snowflake, Snowflake.flakeSize);
			}
			Snowflake.screenWidth = width;
			Snowflake.screenHeight = height;
			Snowflake.setBitmap(snowBitmap);
			addSnowflake();
			// The next emission is one interval ahead: 1000 / 8 = 125 ms.
			nextEmitTime = System.currentTimeMillis() + 1000 / EMIT_RATE;
		}

		// At most one flake per call, capped at 20 alive. Because nextEmitTime moves by a fixed
		// step, later calls catch up one flake at a time after a stall.
		if (particles.size() < MAX_SNOW_NUM && nextEmitTime < System.currentTimeMillis()) {
			addSnowflake();
			nextEmitTime += 1000 / EMIT_RATE;
		}
	}

	private void addSnowflake() {
		if (!pool.isEmpty() && pool.peek() instanceof Snowflake) {
			// reset only re-randomises state, so a pooled particle restarts at one third down.
			particles.add(((Particle) pool.pop()).reset());
		} else {
			particles.add(new Snowflake().reset());
		}
	}

	private static final int RAIN_EMIT_RATE = 8;// 雨滴数每秒
	private static final int MAX_RAIN_NUM = 20;// 最大雨滴数

	/**
	 * 雨滴
	 */
	public void emitRain() {
		if (particles.isEmpty()) {
			if (rainBitmap == null) {
				// The raindrop bitmap is loaded at the drop's width and height.
				rainBitmap = BitmapLoader.load(context.getResources(), R.drawable.changeful_weather_rainy_raindrop, Raindrop.dropWidth, Raindrop.dropHeight);
			}
			Raindrop.screenWidth = width;
			Raindrop.screenHeight = height;
			Raindrop.setBitmap(rainBitmap);
			addRaindrop();
			nextEmitTime = System.currentTimeMillis() + 1000 / RAIN_EMIT_RATE;
		}

		if (particles.size() < MAX_RAIN_NUM && nextEmitTime < System.currentTimeMillis()) {
			addRaindrop();
			nextEmitTime += 1000 / RAIN_EMIT_RATE;
		}
	}

	private void addRaindrop() {
		if (!pool.isEmpty() && pool.peek() instanceof Raindrop) {
			particles.add(((Particle) pool.pop()).reset());
		} else {
			// Fresh drops start at a random phase so the first ones are spread down the screen.
			particles.add(new Raindrop().startAtRandomPhase());
		}
	}
}
