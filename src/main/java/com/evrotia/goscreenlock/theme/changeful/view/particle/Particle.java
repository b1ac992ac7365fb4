/*
 * Moves a falling particle by wall-clock time rather than per frame: init draws a random duration,
 * tilt, scale and start point, and getX and getY map elapsed time onto a slanted path, flagging
 * the particle dead once it passes the right or bottom edge.
 */
package com.evrotia.goscreenlock.theme.changeful.view.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * 粒子
 */
public abstract class Particle {

	// 随机数生成器
	public final static Random random = new Random();
	// 屏幕尺寸
	public static int screenWidth;
	/**
	 * Both sizes are static and shared by every subclass, so they must be set before any particle
	 * is built, since init calls nextInt(screenWidth / 3), which throws when that bound is 0.
	 */
	public static int screenHeight;
	
	long startTime; // 起始时间
	int duration; // 持续时间
	int startX, startY; // 起始坐标
	int currentX, currentY; // 当前坐标
	float angle; // 角度
	int spin; // 旋转
	float scale; // 缩放
	boolean alive; // 是否活着

	public Particle() {
		init();
	}
	
	/**
	 * 重置粒子
	 * 
	 * @return 返回自己
	 */
	public final Particle reset() {
		init();
		return this;
	}

	/**
	 * 使用随机起始时间开始
	 * 
	 * @return 返回自己
	 */
	public final Particle startAtRandomPhase() {
		init();
		// Backdates the start by up to duration-1 ms, so the particle first appears partway along
		// its path.
		startTime = System.currentTimeMillis() - random.nextInt(duration);
		return this;
	}

	private void init() {
		startTime = System.currentTimeMillis();
		// 持续时间
		duration = 2000 + random.nextInt(1000);
		// 角度
		angle = 10 + random.nextInt(15);
		// 旋转
		spin = 10 + random.nextInt(16);
		// 缩放
		scale = 2f / 3 + random.nextFloat() / 3;
		// 起始坐标
		startX = screenWidth / 3 + random.nextInt(screenWidth / 3);
		startY = screenHeight / 3;

		// 重置者默认活着
		alive = true;
	}

	/**
	 * 获取当前X坐标
	 * 
	 * @return 当前X坐标
	 */
	public final int getX() {
		long time = System.currentTimeMillis() - startTime;
		double delta = Math.toRadians(angle);
		// Width 720, duration 2400, angle 20, at 1200 ms: 360 * tan 20° ≈ 131 px right of startX.
		currentX = startX + (int) (screenWidth * time / duration * Math.tan(delta));
		if (currentX > screenWidth) {
			alive = false;
		}
		return currentX;
	}

	/**
	 * 获取当前Y坐标
	 * 
	 * @return 当前Y坐标
	 */
	public final int getY() {
		long time = System.currentTimeMillis() - startTime;
		currentY = startY + (int) (screenHeight * time / duration);
		if (currentY > screenHeight) {
			alive = false;
		}
		return currentY;
	}

	/**
	 * 粒子是否活着
	 * 
	 * @return 是否活着
	 */
	public final boolean isAlive() {
		// Called for their side effect of updating alive.
		getX();
		getY();
		return alive;
	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 */
	public abstract void draw(Canvas canvas, Paint paint);

}
