/*
 * Runs the live wallpaper through WallpaperHost with real native drawing and checks posted frames
 * by pixel colour. Each case stores settings in the preferences file the settings screen writes,
 * hides and reshows the engine so the new settings take effect, then advances the main looper
 * clock so frames get drawn. Values that pixels alone cannot show are read from the running
 * service by reflection.
 */
package com.belvero.livewallpaper.christmastree2011;

import static com.belvero.livewallpaper.christmastree2011.WallpaperHost.pixel;
import static com.belvero.livewallpaper.christmastree2011.WallpaperHost.pixelsOtherThan;
import static com.belvero.livewallpaper.christmastree2011.WallpaperHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowView;

/**
 * Native graphics mode makes canvas draws produce real pixels, and the FrameSurface shadow
 * captures them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperHost.FrameSurface.class)
public class WallpaperTest {
	/**
	 * The colour every pixel of a scene's frame must have when snow and lights are off, for scenes
	 * 0 to 3.
	 */
	static final int SCENE0 = 0xFF602060, SCENE1 = 0xFF803020, SCENE2 = 0xFF207030, SCENE3 = 0xFF204090;

	@Before
	public void realDraws() {
		ShadowView.setUseRealDrawTraversals(true);
	}

	@After
	public void reset() {
		// The switch is static, so it is put back to keep later cases unaffected.
		ShadowView.setUseRealDrawTraversals(false);
	}

	static SharedPreferences.Editor settings() {
		return SettingsTest.wallpaperSettings().edit();
	}

	@Test
	public void startsAndDrawsFramesWhileShown() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.show(true);
		run(2000);
		// 2000 ms must yield at least 40 frames, one per 50 ms or faster.
		assertTrue(WallpaperHost.FrameSurface.posted >= 40);
		assertEquals(SCENE0, pixel(2, 465));
		// Counts pixels whose red, green and blue are all above 0xb0; these light pixels are taken
		// as snow.
		int snow = WallpaperHost.pixels(c -> ((c >> 16) & 0xff) > 0xb0 && ((c >> 8) & 0xff) > 0xb0 && (c & 0xff) > 0xb0);
		assertTrue("snow drawn", snow > 0);

		host.show(false);
		int posted = WallpaperHost.FrameSurface.posted;
		run(500);
		// A hidden engine must post no frames.
		assertEquals(posted, WallpaperHost.FrameSurface.posted);
		host.show(true);
		host.engine.destroy();
		// Destroyed while shown; the first 100 ms lets anything pending finish, and after that no
		// frame may be posted.
		run(100);
		posted = WallpaperHost.FrameSurface.posted;
		run(500);
		assertEquals(posted, WallpaperHost.FrameSurface.posted);
	}

	/** Hides the wallpaper, stores the settings, shows it again and lets it draw for ms. */
	static void reshow(WallpaperHost host, SharedPreferences.Editor settings, long ms) throws Exception {
		host.show(false);
		// commit writes synchronously, so the settings are stored before the engine is shown again
		// and reads them.
		settings.commit();
		host.show(true);
		run(ms);
	}

	@Test
	public void snowSettingsReachSnowAtTheNextShow() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		reshow(host, settings().putString("snow_count", "60").putString("snow_fall_speed", "5"), 100);
		Object emitter = WallpaperHost.field(WallpaperHost.field(ChristmasTreeWallpaperService.instance, "snow"), "emitter");
		assertEquals(60, WallpaperHost.field(emitter, "maxParticles"));
		// The fall speed "5" must reach the emitter as a gravity y of exactly 5.
		assertEquals(5f, ((Vector2) WallpaperHost.field(emitter, "gravity")).y, 0f);

		reshow(host, settings().putString("snow_count", "0").putBoolean("light", false), 2000);
		assertEquals(0, WallpaperHost.field(emitter, "maxParticles"));
		// With no snow and no tree lights, only scene 0's background may remain.
		assertEquals(0, pixelsOtherThan(SCENE0));
	}

	@Test
	public void switchesShowLightsSmokeAndCaneLights() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		reshow(host, settings().putString("snow_count", "0"), 400);
		assertTrue("tree lights on by default", pixelsOtherThan(SCENE0) > 0);
		reshow(host, settings().putBoolean("light", false), 400);
		assertEquals(0, pixelsOtherThan(SCENE0));

		reshow(host, settings().putBoolean("lock", true).putInt("scene", 2), 1500);
		assertEquals("smoke off by default", 0, pixelsOtherThan(SCENE2));
		int frames = WallpaperHost.FrameSurface.posted;
		reshow(host, settings().putBoolean("smoke", true), 1500);
		assertTrue("smoke", pixelsOtherThan(SCENE2) > 0);
		// Smoke steps 1.5 time units a frame and spawns about one particle a unit.
		frames = WallpaperHost.FrameSurface.posted - frames;
		Object smoke = WallpaperHost.field(((Sequencer) WallpaperHost.field(ChristmasTreeWallpaperService.instance, "sequencer")).getCurrentScene(), "smoke");
		int particles = ((List<?>) WallpaperHost.field(WallpaperHost.field(smoke, "emitter"), "particles")).size();
		// For example, 30 frames must leave more than 42 live particles.
		assertTrue(particles + " particles in " + frames + " frames", particles > frames * 1.4);

		// Pairs a scene index with its background colour; for these two scenes the stalk switch
		// must add cane lights.
		int[][] caneScenes = {{1, SCENE1}, {3, SCENE3}};
		for (int[] scene : caneScenes) {
			reshow(host, settings().putInt("scene", scene[0]).putBoolean("stalk", false), 400);
			assertEquals(0, pixelsOtherThan(scene[1]));
			reshow(host, settings().putBoolean("stalk", true), 400);
			assertTrue("cane lights", pixelsOtherThan(scene[1]) > 0);
		}
	}

	@Test
	public void flingsSlideBetweenScenesInACycle() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		reshow(host, settings().putString("snow_count", "0").putBoolean("light", false), 100);
		host.fling(250, 50);
		// A leftward fling moves to the next scene; 40 ms in, the slide is midway, so both scenes
		// share the frame.
		run(40);
		assertEquals("old scene slides out left", SCENE0, pixel(2, 200));
		assertEquals("next scene comes in from the right", SCENE1, pixel(317, 200));
		run(400);
		assertEquals(0, pixelsOtherThan(SCENE1));

		// Further flings step through scenes 2 and 3, then wrap from 3 back to 0.
		int[] next = {SCENE2, SCENE3, SCENE0};
		for (int color : next) {
			host.fling(250, 50);
			run(400);
			assertEquals(0, pixelsOtherThan(color));
		}
		// A rightward fling goes back, wrapping from 0 to 3.
		host.fling(50, 250);
		run(40);
		assertEquals("previous scene comes in from the left", SCENE3, pixel(2, 200));
		assertEquals(SCENE0, pixel(317, 200));
		run(400);
		assertEquals(0, pixelsOtherThan(SCENE3));
		host.fling(50, 250);
		run(400);
		assertEquals(0, pixelsOtherThan(SCENE2));
	}

	@Test
	public void lockShowsTheStoredSceneAndIgnoresFlings() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		reshow(host, settings().putString("snow_count", "0").putBoolean("light", false)
				.putBoolean("lock", true).putInt("scene", 2), 100);
		assertEquals(0, pixelsOtherThan(SCENE2));
		host.fling(250, 50);
		run(400);
		assertEquals(0, pixelsOtherThan(SCENE2));
	}

	static List<View> windows(WallpaperHost host) {
		// The window manager shadow lists every view added as a window, which is how the banner
		// window is counted.
		ShadowWindowManagerImpl wm = Shadow.extract(host.service.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	@Test
	public void previewShowsTheBannerWindowOnlyWhileShown() throws Exception {
		WallpaperHost home = new WallpaperHost(false);
		home.show(true);
		// In home mode no banner window is added.
		assertEquals(0, windows(home).size());
		home.engine.destroy();

		WallpaperHost preview = new WallpaperHost(true);
		preview.show(true);
		assertEquals(1, windows(preview).size());
		assertTrue(windows(preview).get(0) instanceof com.admob.android.ads.AdView);
		preview.show(false);
		// In preview mode one banner window exists while shown and is removed when hidden, and
		// none remains after destroy.
		assertEquals(0, windows(preview).size());
		preview.show(true);
		preview.engine.destroy();
		run(100);
		assertEquals(0, windows(preview).size());
	}
}
