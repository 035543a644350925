/*
 * Stands in for the system side of a live wallpaper: it marks the default display as on, binds
 * ChristmasTreeWallpaperService and asks it to attach an engine, which calls back into
 * attachEngine. Callers then drive the engine through show and fling and advance the main looper
 * clock with run. The FrameSurface shadow captures every posted frame in static fields that the
 * pixel helpers read.
 */
package com.belvero.livewallpaper.christmastree2011;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.IntPredicate;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManagerGlobal;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNativeSurface;

/**
 * Plays the system's part: binds ChristmasTreeWallpaperService through its binder and attaches an
 * engine, as Android does. Frames drawn on the surface are kept by FrameSurface.
 */
final class WallpaperHost extends IWallpaperConnection.Stub {
	/**
	 * Set by attachEngine during the constructor's looper idle; show, fling and destroy need it.
	 */
	IWallpaperEngine engine;
	final ChristmasTreeWallpaperService service;

	WallpaperHost(boolean preview) throws Exception {
		// The frame fields are static, so they are cleared to keep an earlier host's frames and
		// counts out of this one.
		FrameSurface.frame = null;
		FrameSurface.posted = 0;
		DisplayInfo info = DisplayManagerGlobal.getInstance().getDisplayInfo(Display.DEFAULT_DISPLAY);
		// The engine counts itself visible only while the display is on, so the shadow display is
		// switched on through its private changeDisplay before binding.
		info.committedState = Display.STATE_ON;
		Method change = ShadowDisplayManagerGlobal.class.getDeclaredMethod("changeDisplay", int.class, DisplayInfo.class);
		change.setAccessible(true);
		change.invoke(Shadow.extract(DisplayManagerGlobal.getInstance()), Display.DEFAULT_DISPLAY, info);
		service = Robolectric.setupService(ChristmasTreeWallpaperService.class);
		// Requests a 320 by 470 surface, and the pixel probes in WallpaperTest stay within that
		// size. The preview flag decides between home and preview mode.
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(this, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 320, 470,
						new Rect(), Display.DEFAULT_DISPLAY, 1, null);
		// The engine is created from a posted message, so idling here makes engine non-null before
		// the constructor returns.
		ShadowLooper.idleMainLooper();
	}

	void show(boolean visible) throws Exception {
		engine.setVisibility(visible);
		ShadowLooper.idleMainLooper();
	}

	static void run(long ms) {
		ShadowLooper.idleMainLooper(ms, MILLISECONDS);
	}

	/** A horizontal fling from fromX to toX in 100 ms, the moves delivered one at a time. */
	void fling(float fromX, float toX) throws Exception {
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			// The x positions run start, midpoint, end, end; fling(250, 50) sends 250, 150, 50, 50
			// at 0, 50, 100 and 100 ms.
			float x = fromX + (toX - fromX) * Math.min(i, 2) / 2;
			engine.dispatchPointer(MotionEvent.obtain(t, t + Math.min(i, 2) * 50, actions[i], x, 200, 0));
			ShadowLooper.idleMainLooper();
		}
	}

	/** The last frame's colour at x, y. */
	static int pixel(int x, int y) {
		// Needs at least one posted frame, since frame is null before then.
		return FrameSurface.frame.getPixel(x, y);
	}

	/** How many pixels of the last frame match. */
	static int pixels(IntPredicate match) {
		Bitmap frame = FrameSurface.frame;
		int n = 0;
		for (int y = 0; y < frame.getHeight(); y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				// Scans every pixel of the last frame, so the count is over the whole surface.
				n += match.test(frame.getPixel(x, y)) ? 1 : 0;
			}
		}
		return n;
	}

	/** How many pixels of the last frame differ from the colour. */
	static int pixelsOtherThan(int color) {
		return pixels(c -> c != color);
	}

	static Object field(Object o, String name) throws Exception {
		// Only fields declared on the object's own runtime class are found, not inherited ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Override
	public void attachEngine(IWallpaperEngine engine, int displayId) {
		this.engine = engine;
	}

	@Override
	public void engineShown(IWallpaperEngine engine) {
	}

	@Override
	public android.os.ParcelFileDescriptor setWallpaper(String name) {
		return null;
	}

	@Override
	public void onWallpaperColorsChanged(android.app.WallpaperColors colors, int displayId) {
	}

	@Override
	public void onLocalWallpaperColorsChanged(RectF area, android.app.WallpaperColors colors, int displayId) {
	}

	/** Gives lockCanvas a bitmap and keeps the last one posted. */
	@Implements(value = Surface.class, isInAndroidSdk = false, minSdk = 26, callNativeMethodsByDefault = true)
	public static class FrameSurface extends ShadowNativeSurface {
		static Bitmap frame;
		static int posted;
		private Bitmap bitmap;

		@Implementation
		protected Canvas lockCanvas(Rect dirty) {
			// Each lock gets a new ARGB bitmap sized to the dirty rect, so a frame is never drawn
			// over the previous one.
			bitmap = Bitmap.createBitmap(dirty.width(), dirty.height(), Bitmap.Config.ARGB_8888);
			return new Canvas(bitmap);
		}

		@Override
		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas) {
			// Publishing at post time means frame always holds the last completed frame, and
			// posted counts completed frames.
			frame = bitmap;
			posted++;
		}
	}
}
