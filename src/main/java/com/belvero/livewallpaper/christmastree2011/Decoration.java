/*
 * Base for bitmap items placed in a scene. Subclasses set the bitmap and its size and draw at
 * posX, posY, which setPosition sets and offset shifts horizontally by x pixels.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class Decoration {
	protected float posX;
	protected float posY;
	Bitmap bitmap;
	protected int width;
	protected int height;
	
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public void setPosition(float x, float y){
		this.posX = x;
		this.posY = y;
	}
	
	public abstract void draw(Canvas canvas);
	
	public void offset(float x){
		this.posX += x;
	}
}
