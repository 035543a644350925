/*
 * Decodes the six drawables used by the wallpaper into static bitmaps that every class reads
 * directly. Each new instance decodes them again and replaces the previous static bitmaps for
 * every reader.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Resource
{
	public Resource(Context context)
	{
		Resources r = context.getResources();
		mLargeLight = BitmapFactory.decodeResource(r, R.drawable.light_large);
		mMidLight = BitmapFactory.decodeResource(r, R.drawable.light_middle);
		mSmallLight = BitmapFactory.decodeResource(r, R.drawable.light_small);
		
		mCaneLight = BitmapFactory.decodeResource(r, R.drawable.canelight);
		mSmoke = BitmapFactory.decodeResource(r, R.drawable.smoke);
		mSnow = BitmapFactory.decodeResource(r, R.drawable.snow);
	}
	public static Bitmap mLargeLight = null;
	public static Bitmap mMidLight = null;
	public static Bitmap mSmallLight = null;
	public static Bitmap mCaneLight = null;
	public static Bitmap mSmoke = null;
	public static Bitmap mSnow = null;
}
