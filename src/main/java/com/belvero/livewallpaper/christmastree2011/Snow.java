/*
 * Configures a falling-snow particle effect on a shared emitter, spawning flakes in a band above
 * the top edge across the screen width. The constructor sets the spawn point and spread from the
 * display size and builds the emitter. init scales the settings on its first run for small
 * screens, packs them into the emitter's parameter array and restarts it. Each setter calls init,
 * so changing any setting clears the flakes currently on screen.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class Snow {
	/**
	 * Static, so the spawn point is shared by every Snow instance and reset by each constructor.
	 */
	public static float PosX, PosY;
	
	private int     particleCount=200;
	private float   size=15;
	private float   sizeRandom=13;
	private float   endSize=0;
	private float   emitterParamA=10;
	private float   emitterParamB=1*10;
	private float   lifetime=300;
	private float   lifetimeRandom=180;
	private float   speed=2;
	private float   speedRandom=2.5f;
	private float   angle=270;
	private float   angleSpread=360;
	private float   accelerationX=-2.0f;
	private float   accelerationY=8.0f;
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float screenWidth, screenHeight, screenMin;
	private float[] particleParams;
	private float spawnSpreadX, spawnSpreadY;
	private cParticleEmitter emitter;
	public Vector2 positionRandom;

	public Snow(Context context, Bitmap bitmap) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenMin = (screenWidth<screenHeight ? screenWidth : screenHeight);
		PosX = screenWidth*.5f;
		PosY = 0;
		spawnSpreadX = screenWidth*.5f;
		// On a 480 px wide screen, x spans 0 to 480 and y spans -76.8 to -12.8, above the top
		// edge.
		spawnSpreadY = 64;
		emitter = new cParticleEmitter(screenWidth, screenHeight, bitmap);
		init();
	}	
	
	public void init()
	{
		// particleParams is null only before the first init, so the scaling happens once and
		// setter values are used unscaled.
		if (screenMin < 480 && particleParams == null) {
			// With a smaller side of 320, scale is 0.667, so size 15 becomes 10 and accelerationY
			// 8 becomes 5.33.
			float scale = screenMin/480.0f;
			size = size * scale;
			sizeRandom = sizeRandom * scale;
			endSize = endSize * scale;
			lifetime = lifetime * scale;
			lifetimeRandom = lifetimeRandom * scale;
			speed = speed * scale;
			speedRandom = speedRandom * scale;
			accelerationX = accelerationX * scale;
			accelerationY = accelerationY * scale;
		}
		
		// With endSize at 0, the particles keep their starting size.
		particleParams = new float[]{particleCount,size,sizeRandom,lifetime,emitterParamA,emitterParamB,spawnSpreadX,spawnSpreadY,speed,speedRandom,angle,angleSpread,accelerationX,accelerationY,2.0f,lifetimeRandom,255.0f,255.0f,255.0f,255.0f,0.0f,0.0f,0.0f,0.0f,255.0f,255.0f,255.0f,50.0f,0.0f,0.0f,0.0f,0.0f,endSize};
		// The array starts flakes at alpha 255 and fades them toward alpha 50 with blend mode 2.
		// With 200 particles over lifetime 300, the emitter spawns one flake every 1.5 time units.
		emitter.stopParticleEmitter();
		emitter.init(particleParams, PosX, PosY);
	}
	
	public void draw(Canvas canvas)
	{
		// One time unit per frame, so a flake with lifetime 300 lasts about 300 frames unless it
		// leaves the bottom first.
		emitter.update(1.0f);
		emitter.renderParticles(canvas, paint, "snow");
	}
	
	public void setMaxParticles(int count)
	{
		particleCount = count;
		init();
	}
	
	public void setSize(float size)
	{
		this.size = size;
		init();
	}

	public void setSizeRandom(float rand)
	{
		sizeRandom = rand;
		init();
	}

	public void setSpeed(float speed)
	{
		this.speed = speed;
		init();
	}
	
	public void setX_Acceleration(float acc_x)
	{
		accelerationX = acc_x;
		init();
	}
	
	public void setY_Acceleration(float acc_y)
	{
		accelerationY = acc_y;
		init();
	}

}
