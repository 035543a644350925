/*
 * Draws one cane-light bitmap, optionally mirrored, that rocks about its bottom centre. Each draw
 * call moves the angle one step toward a random target between -3 and 3 degrees, and picks a new
 * target once the angle gets there. Nothing is drawn unless the static mIsStalk flag in
 * ChristmasTreeWallpaperService is set. The position comes from Decoration's setPosition.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class CaneLight extends Decoration {
	private float angle = 0;
	private boolean mirrored = false;
	private Context context = null;
	private Matrix matrix;
	private float angleStep;
	private boolean swingLeft;
	private float targetAngle;
	private boolean hidden = false;
	public CaneLight(Context context, Resource res, boolean mirror){
		mirrored = mirror;
		this.context = context;
		bitmap = res.mCaneLight;
		matrix = new Matrix();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// The first target has a random size below 3 degrees and a random sign. swingLeft records
		// that the angle must fall to reach a negative target.
		targetAngle = (float)(Math.random()*3);
		if(Math.random() < 0.5){
			targetAngle = -targetAngle;
			swingLeft = true;
		} else {
			swingLeft = false;
		}
		// About 0.067 degrees per frame, so swinging from 0 to -2 degrees takes 30 frames.
		angleStep = 2.0f / 30;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(!ChristmasTreeWallpaperService.mIsStalk) {
			return;
		}
		if(mirrored){
			// Rebuilt every frame because the matrix is reset after drawing. It flips x about the
			// origin before the translation is added.
			matrix.setValues(new float[]{-1,0,0,0,1,0,0,0,1});
		}
		matrix.postTranslate(posX, posY);
		// Example: angle 0, target -1.5, swingLeft true. Each frame subtracts the step, and after
		// about 23 frames the angle reaches -1.5. A new target is then drawn, and which side of
		// the current angle it lies on sets the next direction.
		if(angle > targetAngle && swingLeft){
			angle-=angleStep;
			swingLeft = true;
			if(angle <= targetAngle) {
				targetAngle = (float)(Math.random()*3);
				targetAngle = Math.random() < 0.5 ? -targetAngle : targetAngle;
				if(targetAngle < angle) {
					swingLeft = true;
				} else if(targetAngle > angle) {
					swingLeft = false;
				}
			}
		} else if(angle < targetAngle && !swingLeft) {
			angle+=angleStep;
			swingLeft = false;
			if(angle >= targetAngle) {
				targetAngle = (float)(Math.random()*3);
				targetAngle = Math.random() < 0.5 ? -targetAngle : targetAngle;
				if(targetAngle < angle) {
					swingLeft = true;
				} else if(targetAngle > angle) {
					swingLeft = false;
				}
			}
		}
		// The light rotates about the bottom centre of the bitmap, so it swings from there. A
		// mirrored bitmap lies left of posX.
		matrix.postRotate(angle,posX+((mirrored ? -width : width)/2.0f), posY+height);
		canvas.drawBitmap(bitmap, matrix, null);
		// Reset so the next frame's translation and rotation start from identity instead of
		// stacking on this frame's.
		matrix.reset();
	}
}
