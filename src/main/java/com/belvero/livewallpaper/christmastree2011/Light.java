/*
 * Draws one tree light as a bitmap that pulses in size around its own centre, shrinking to nothing
 * and growing back again. The bitmap comes from the static bitmaps in Resource, so a Resource must
 * be built before any Light. Each draw call moves the scale one step and bounces it between 0 and
 * 1. Nothing is drawn while the service's light switch is off.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

//一般小彩灯
public class Light extends Decoration 
{
	private Context context = null;
	private Resource resource = null;
	
	public static final int LARGE_LIGHT = 0;
	public static final int MID_LIGHT = 1;
	public static final int SMALL_LIGHT = 2;
	//lightType
	//0:大的灯
	//1:中的灯
	//2:小的灯
	private int lightType = 0;
	private boolean enabled = true;
	private Matrix matrix = new Matrix();
	private Paint paint = null;
	
	private int startAlpha;
	private int endAlpha;
	private int alphaSteps; //btw start alpha and end alpha, how many steps
	private float changeRate; // how many draws the scale takes to change between 0 and 1
	private int counter;
	
	private float scale;
	private boolean growing;
	
	public Light(Context context, int type, Resource resource)
	{
		this.context = context;
		this.resource = resource;
		paint = new Paint();
		
		
		counter = 0;
		lightType = type;
		// The type must be one of the three constants, because width and height are read straight
		// from the chosen bitmap.
		switch (lightType)
		{
			case LARGE_LIGHT:
				bitmap = Resource.mLargeLight;
				break;
			case MID_LIGHT:
				bitmap = Resource.mMidLight;
				break;
			case SMALL_LIGHT:
				bitmap = Resource.mSmallLight;
				break;
			default:
				bitmap = null;
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		
		scale = 1.0f;
		growing = false;
	}
	//x,y is the top-left pos of light
	@Override
	public void setPosition(float x, float y)
	{
		posX = x;
		posY = y;
	}
	
	public void setStartAndEndAlpha(int start, int end, int steps)
	{
		startAlpha = start;
		endAlpha = end;
		alphaSteps = steps;
	}
	
	/**
	 * The rate is the number of draws the scale takes to cross between 0 and 1. For example, 30
	 * gives a step of about 0.033 per draw.
	 */
	public void setChangeRate(int rate)
	{
		changeRate = rate;
	}
	
	public void setMultiple(float multiple)
	{
		scale = multiple;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if (!ChristmasTreeWallpaperService.mIsLightOn) {
			return;
		}
		// growing starts false, so the first draws shrink the scale from the value given to
		// setMultiple. When the scale passes either end it is clamped there and the direction
		// flips, which makes a steady pulse.
		if (growing)
		{
			scale += 1.0f/changeRate;
		}
		else
		{
			scale -= 1.0f/changeRate;
		}
		
		if (scale > 1.0f) 
		{
			scale = 1.0f;
			growing = false;
		}
		else if (scale < 0.0f)
		{
			scale = 0.0f;
			growing = true;
		}
		
		// The translation comes first and the scale is taken about the bitmap's centre, so the
		// light shrinks in place instead of drifting. The reset afterwards gives the next draw a
		// clean matrix.
		matrix.postTranslate(posX, posY);
		matrix.postScale(scale, scale, posX+width/2.0f, posY+height/2.0f);
		canvas.drawBitmap(bitmap, matrix, null);
		matrix.reset();
	}
}
