/*
 * Runs a 2D particle system and draws each particle as a scaled, alpha-blended copy of one bitmap.
 * init stores a flat float array of parameters, clears the particle list and derives the spawn
 * rate, and setProperties unpacks the array by fixed index. Each update spawns particles in
 * proportion to elapsed time up to maxParticles. It moves each live particle by its fixed
 * velocity, ages it and steps its alpha and size. While the emitter runs, particles that expire or
 * drop below the display height are replaced. renderParticles draws the current list, so update
 * must run first to advance a frame.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class cParticleEmitter {
	private int maxParticles;
	private Vector2 gravity;
	private Bitmap bitmap;
	private float width, height;
	private float startSize;
	private float startSizeRandom;
	private Vector2 origin;
	private Vector2 positionSpread;
	private float lifetime;
	private float lifetimeRandom;
	private float speed;
	private float speedRandom;
	private float angle;
	private float angleSpread;
	private int[] colorStart;
	private int[] colorStartRange;
	private int[] colorEnd;
	private int[] colorEndRange;
	private float endSize;

	//particle stuff
	private List<Particle> particles = new ArrayList<Particle>();
	private Particle lastParticle;
	boolean active = true;
	public Vector2 vector = new Vector2(0,0);
	private Random random = new Random();
	float elapsedTime = 0;
	/**
	 * A value of -1 means the emitter has no stop time.
	 */
	int stopTime = -1;
	float emitRate = 0;
	float spawnAccumulator = 0;
	int particleIndex = 0;
	private float[] particleParams;
	/**
	 * These names only bound the index accepted by blendMode.
	 */
	private String[] blendModeNames = { "screen", "lighter", "darker", "xor" };
	private float originX;
	private float originY;
	
	//pass width and height of display in
	public cParticleEmitter(float w, float h)
	{
		width = w;
		height = h;
	}
	
	public cParticleEmitter(float w, float h, Bitmap bitmap) {
		this.bitmap = bitmap;
		width = w;
		height = h;
	}

	//start the particle emitter
	public void init(float[] particleParams, float x, float y) {
		particles.clear();
		this.particleParams = particleParams;
		originX = x;
		originY = y;
		setProperties();
		// Spawn rate in particles per time unit; 200 particles over lifetime 300 give 0.667, so
		// update spawns one every 1.5 units.
		emitRate = maxParticles / lifetime;
		spawnAccumulator = 0;
	}

	public void setPosition(float x, float y)
	{
		origin = new Vector2(x, y);
	}
	
	public void setProperties()
	{
		// Fixed layout: 0 count, 1 and 2 size, 3 and 15 lifetime, 6 and 7 spread, 8 and 9 speed,
		// 10 and 11 angle, 12 and 13 drift, 16 to 31 RGBA start and end colours with ranges, 32
		// end size.
		maxParticles = (int) particleParams[0];
		startSize = particleParams[1];
		startSizeRandom = particleParams[2];
		origin = new Vector2(originX, originY);
		positionSpread = new Vector2(particleParams[6], particleParams[7]);
		lifetime = particleParams[3];
		lifetimeRandom = particleParams[15];
		speed = particleParams[8];
		speedRandom = particleParams[9];
		angle = particleParams[10];
		angleSpread = particleParams[11]; 
		gravity = new Vector2(particleParams[12], particleParams[13]);
		colorStart = new int[]{(int)particleParams[16],(int)particleParams[17],(int)particleParams[18],(int)particleParams[19]};
		colorStartRange = new int[]{(int)particleParams[20],(int)particleParams[21],(int)particleParams[22],(int)particleParams[23]};
		colorEnd = new int[]{(int)particleParams[24],(int)particleParams[25],(int)particleParams[26],(int)particleParams[27]};
		colorEndRange = new int[]{(int)particleParams[28],(int)particleParams[29],(int)particleParams[30],(int)particleParams[31]};
		endSize = particleParams[32];
	}
	
	public Particle addParticle() {
		Particle particle = new Particle();
		lastParticle = particle;
		initParticle(particle);
		return particle;
	}

	public float randm1To1()
	{
		return (float)((Math.random() * 2) - 1);
	}
	
	public void initParticle(Particle particle) {
		// position
		float x = origin.x + positionSpread.x * randm1To1();
		// x falls within origin.x ± spread.x; y lies above the origin by 0.2 to 1.2 times
		// spread.y.
		float y = origin.y - positionSpread.y * (random.nextFloat()+0.2f);
		particle.position = new Vector2(x, y);
		
		// direction 
		float directionAngle = (float)((angle + angleSpread * randm1To1())*(Math.PI/180));
		// The angle is in degrees, so 90 ± 15 gives directions between 75 and 105 degrees.
		Vector2 direction = new Vector2((float) Math.cos(directionAngle), (float) Math.sin(directionAngle));
		direction.scale(speed + speedRandom * random.nextFloat());
		// The drift vector is added once here and velocity never changes afterwards. For smoke,
		// speed 0.6 to 1.6 along about +y plus drift -3 gives a y velocity near -2.4 to -1.4, an
		// upward move on a canvas whose y grows downward.
		particle.velocity = vector.sum(direction, gravity);
		
		// size:
		particle.size = startSize + startSizeRandom * random.nextFloat();
		particle.size = particle.size < 0 ? 0 : particle.size; 
		
		// lifetime:
		particle.life = lifetime + lifetimeRandom * randm1To1();

		// alpha:
		float alpha = this.colorStart[3] + this.colorStartRange[3] * randm1To1();
        // Life is lifetime ± lifetimeRandom. Alpha steps linearly so it reaches the end alpha as
        // life runs out; snow going from 255 to 50 over life 300 steps by about -0.683 per unit.
        float alphaStep = (this.colorEnd[3] + this.colorEndRange[3] * randm1To1() - alpha)/particle.life;

        //sizeStep
        if ( this.endSize != 0 )
        {
        	// The factor 2 makes a particle reach endSize at half its life; smoke growing from 15
        	// to 40 over life 150 steps by 0.333 per unit, reaching 40 after 75 units. With
        	// endSize 0 the step stays 0.
        	particle.sizeStep = (this.endSize - particle.size) * 2/particle.life;
        }
        
		particle.alpha = alpha;
		particle.alphaStep = alphaStep;
	}

	public void update(float deltaTime) {
		if (this.active && this.emitRate > 0) {
			// Time between spawns; the loop below may add several particles in one call if the
			// accumulator holds more than one interval.
			float rate = 1.0f / this.emitRate; 

			//add new particles
			spawnAccumulator += deltaTime;
			while (this.particles.size() < this.maxParticles && spawnAccumulator > rate) {
				particles.add(addParticle());
				spawnAccumulator -= rate;
			}
			
			elapsedTime += deltaTime;
			// When a stop time is set and has passed, the emitter stops spawning.
			if (stopTime != -1 && stopTime < elapsedTime) {
				this.stopParticleEmitter();
			}
		}
		
		// The index is not advanced after a removal, because remove shifts the list. While the
		// emitter runs, the replacement is appended and handled later in the same pass, so the count
		// stays constant; once stopped, nothing replaces it.
		particleIndex = 0;
		while(particleIndex < particles.size()) {
			Particle currentParticle = particles.get(particleIndex);
			if (currentParticle.life > 0) {
				// particles that fall below the screen are replaced
				if (currentParticle.position.y - (currentParticle.size) > height)
				{
					// Removes a particle whose top edge, less its size, is below the display
					// height.
					particles.remove(particleIndex);
					if (this.emitRate > 0) {
						particles.add(addParticle());
					}
					continue;
				}
				// Velocity is applied once per call regardless of deltaTime, while life and alpha
				// are scaled by deltaTime.
				currentParticle.position.add(currentParticle.velocity);
	        	currentParticle.life -= deltaTime;
	        	currentParticle.currentAlpha = currentParticle.alpha += currentParticle.alphaStep*deltaTime;
	    		if (this.endSize != 0)
	    		{
	    			currentParticle.size += currentParticle.sizeStep * deltaTime;
	    			// currentSize is capped at endSize, so a growing particle stops at the end
	    			// size.
	    			currentParticle.currentSize = currentParticle.size < this.endSize ? currentParticle.size : this.endSize;
	    		}
	    		else
	    		{
    				currentParticle.currentSize = currentParticle.size;
	    		}
	    		
	        	particleIndex++;
			}
			else 
	        {
        		// Life has run out; the slot is refilled only while the emitter is spawning.
        		particles.remove(particleIndex);
        		if (this.emitRate > 0) {
        			particles.add(addParticle());
        		}
	        }
		}
	}
	
	public void stopParticleEmitter()
	{
		// active stays true, so stopping works only through emitRate 0: no new spawns, and removed
		// particles are not replaced. Existing particles keep moving until they expire.
		active = true;
		elapsedTime = 0;
		stopTime = -1;
		emitRate = 0;
		spawnAccumulator = 0;
		particleIndex = 0;
	}
	
	private PorterDuff.Mode blendMode(int index) {
		if (index < 0 || index >= blendModeNames.length)
			index = 0;
		// Index 1 maps to SCREEN, 2 to LIGHTEN, 3 to XOR, and 0 or any out-of-range index to
		// DARKEN.
		return (index==1 ? PorterDuff.Mode.SCREEN : (index==2 ? PorterDuff.Mode.LIGHTEN : (index==3 ? PorterDuff.Mode.XOR : PorterDuff.Mode.DARKEN)));
	}
	
	public void renderParticles(Canvas canvas, Paint paint, String shader)
	{
		for (int i=0; i<particles.size(); i++)
		{
			renderParticle(canvas, paint, particles.get(i), shader);
		}
	}
	
	//draws the bitmap at the particle's current position, size and alpha
	public void renderParticle(Canvas canvas, Paint paint, Particle particle, String shader) {
		// The size is truncated to whole pixels, and the particle position is the top-left corner
		// of its square.
		int size = (int) particle.currentSize;
		float posx = particle.position.x;
		float posy = particle.position.y;
		// The blend mode comes from parameter 14 and is set on the shared Paint for every
		// particle.
		paint.setXfermode(new PorterDuffXfermode(blendMode((int) particleParams[14])));
		RectF rect = new RectF(posx, posy, posx + size, posy + size);
		paint.setAlpha((int) particle.currentAlpha);
		// A null source rectangle draws the whole bitmap scaled into the particle's square.
		canvas.drawBitmap(this.bitmap, null, rect, paint);
	}    
}
