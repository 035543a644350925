/*
 * Configures a smoke particle effect on a shared emitter, scaled down for small screens. The
 * constructor scales sizes, speeds, lifetimes, accelerations and spread by the smaller screen side
 * over 480. init packs the settings into the emitter's flat parameter array and restarts it. Every
 * setter calls init, which clears existing particles. draw advances and renders the emitter only
 * while the global smoke flag is on.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class Smoke {
	private float    positionX, positionY;
	public Vector2 positionRandom;
	
	private int     particleCount=100;
	private float   startSize=15;
	private float   startSizeRandom=10;
	private float   endSize=40;
	private float   spawnSpreadX=0;
	private float   spawnSpreadY=1*60;
	private float   emitterParamA=0.0f;
	private float   emitterParamB=0.0f;
	private float   lifetime=150;
	private float   lifetimeRandom=70;
	private float   speed=0.6f;
	private float   speedRandom=1;
	private float   angle=90;
	private float   angleSpread=15;
	private float   accelerationX=0.2f;
	private float   accelerationY=-3.0f;
	private int     startAlpha=0;
	private int     endAlpha=50;
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float screenWidth, screenHeight, screenMin;
	private float scale;
	private float[] particleParams;
	private cParticleEmitter emitter;

	public Smoke(Context context, Bitmap bitmap) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenMin = (screenWidth<=screenHeight ? screenWidth : screenHeight);
		
		emitter = new cParticleEmitter(screenWidth, screenHeight, bitmap);
		
		// With a smaller side of 320, scale is 0.667, so startSize 15 becomes 10, endSize 40
		// becomes 26.7 and accelerationY -3 becomes -2. Scaling happens once here, so later setter
		// values are used unscaled.
		if (screenMin < 480) {
			scale = screenMin/480.0f;
			startSize = startSize * scale;
	    	startSizeRandom = startSizeRandom * scale;
	    	endSize = endSize * scale;
	    	lifetime = lifetime * scale;
	    	lifetimeRandom = lifetimeRandom * scale;
	    	speed = speed * scale;
	    	speedRandom = speedRandom * scale;
	    	accelerationX = accelerationX * scale;
	    	accelerationY = accelerationY * scale;
	    	spawnSpreadX = spawnSpreadX * scale;
	    	spawnSpreadY = spawnSpreadY * scale;
		}
		
		init();
	}	
	
	public void init()
	{
		// Index 14 picks blend mode 2, indices 16 to 19 are the start colour with alpha
		// startAlpha, indices 24 to 27 the end colour with alpha endAlpha, and index 32 the end
		// size.
		particleParams = new float[]{particleCount,startSize,startSizeRandom,lifetime,emitterParamA,emitterParamB,spawnSpreadX,spawnSpreadY,speed,speedRandom,angle,angleSpread,accelerationX,accelerationY,2.0f,lifetimeRandom,0.0f,0.0f,0.0f,startAlpha,0.0f,0.0f,0.0f,0.0f,150.0f,150.0f,150.0f,endAlpha,0.0f,0.0f,0.0f,0.0f,endSize};
		// Stopping zeroes the spawn state; init then clears the particles and sets the emit rate
		// from count over lifetime.
		emitter.stopParticleEmitter();
		emitter.init(particleParams, positionX, positionY);
	}
	
	public void setPosition(float posX, float posY)
	{
		positionX = posX;
		positionY = posY;
		
		init();
	}
	
	public void draw(Canvas canvas)
	{
		// When the flag is off, update is skipped as well, so the smoke neither moves nor draws.
		if (ChristmasTreeWallpaperService.mIsSmokeOn){
			// Each frame advances the emitter by 1.5 time units, faster than snow's 1.0.
			emitter.update(1.5f);
			emitter.renderParticles(canvas, paint, "smoke");
		}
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
