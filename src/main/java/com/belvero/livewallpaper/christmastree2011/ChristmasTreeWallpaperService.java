/*
 * Runs the live wallpaper. Each frame fills the background, draws the Sequencer's scenes and then
 * the snow, and reposts itself on a Handler about every 40 ms while visible. Each time the engine
 * becomes visible it rereads the settings: snow values, the static flags that decorations check,
 * and the locked scene. Horizontal flings, ignored while locked, switch the Sequencer to the next
 * or last scene and start a LinearAnimation; scrollScenes copies its position onto all scenes each
 * frame. In preview a banner ad sits in a separate overlay window, which is re-added whenever
 * visibility or the ad content changes.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.apperhand.device.android.AndroidSDKProvider;

public class ChristmasTreeWallpaperService extends WallpaperService {
	/**
	 * Holds the engine created most recently; each new engine replaces it.
	 */
	public static TreeEngine instance = null;
	/**
	 * Set from preferences each time an engine becomes visible, and read statically by
	 * decorations; CaneLight checks mIsStalk, for example.
	 */
	public static boolean mIsLightOn;
	public static boolean mIsStalk;
	public static boolean mIsSmokeOn;

    @Override
    public Engine onCreateEngine() {
    	instance = new TreeEngine();
        return instance;
    }
    
    class TreeEngine extends Engine implements AdListener, LinearAnimation.AnimationListener {
		private boolean visible = false;
		private Paint paint = new Paint();
		private Handler handler = new Handler();
		/**
		 * drawFrame posts this on handler to schedule the next frame.
		 */
		private final Runnable frameRunnable = new TreeUpdateTask(this);
		/**
		 * Target frame period in milliseconds, about 25 frames per second.
		 */
		private int frameDelay = 40;
		private Sequencer sequencer = null;
		private Snow snow = null;
		private int screenWidth;
		private int screenHeight;
		private MotionEvent downEvent;
		private boolean animating = false;
		private LinearAnimation animation;
		/**
		 * Both start at -1 so that the first visibility change applies the stored values to the
		 * snow.
		 */
		private float snowSpeed = -1, snowCount = -1;
		private Context appContext;
		private final int baseSize = 300;
		private VelocityTracker velocityTracker;
		private int maxFlingVelocity;
		private boolean locked;
		/**
		 * Compared with the stored scene id. Both default to 0, so the scene does not switch until
		 * a different id is stored.
		 */
		private int sceneId = 0;
		private WindowManager windowManager = null;
		private WindowManager.LayoutParams previewParams = null;
		private AdView previewAd = null;
		private boolean adLoaded = false;
		private TreeEngine() {
			
		}

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);
			setTouchEventsEnabled(true);
			AndroidSDKProvider.initSDK(ChristmasTreeWallpaperService.this);
			appContext = ChristmasTreeWallpaperService.this.getApplicationContext();
			velocityTracker = VelocityTracker.obtain();
			// Cap for the fling speed computed in onTouchEvent.
			maxFlingVelocity = ViewConfiguration.get(appContext).getScaledMaximumFlingVelocity();

			DisplayMetrics metrics = appContext.getResources().getDisplayMetrics(); 
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			setTouchEventsEnabled(true);
			
			sequencer = new Sequencer(appContext);
			snow = new Snow(appContext, Resource.mSnow);

	
			// Only the preview gets the ad overlay. It is a top-anchored window 50 dp tall (75 px
			// at density 1.5). It stays fully transparent until an ad arrives, and it is not
			// focusable, so key input goes to the window behind it.
			if(isPreview()){
				windowManager = (WindowManager)ChristmasTreeWallpaperService.this.getSystemService(WINDOW_SERVICE);
				previewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, 
						 WindowManager.LayoutParams.WRAP_CONTENT);
				previewParams.alpha = 0.0f;
				previewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				previewParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
				previewParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				previewParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				
				Display display = windowManager.getDefaultDisplay();
				// Refills the same metrics object; the screen size was already read from it above.
				display.getMetrics(metrics);
				previewParams.height = (int)(50 * metrics.density);
				previewParams.gravity = Gravity.TOP;
				previewParams.format = PixelFormat.OPAQUE;
				previewParams.token = null;
				 
				previewParams.x = 0; 
				previewParams.y = 0;
				previewAd = new AdView(ChristmasTreeWallpaperService.this, null);
				ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
						  ViewGroup.LayoutParams.WRAP_CONTENT);
				previewAd.setLayoutParams(adParams);
				previewAd.setBackgroundColor(Color.BLACK);
				previewAd.setPrimaryTextColor(Color.WHITE);
				previewAd.setSecondaryTextColor(Color.LTGRAY);
				previewAd.setKeywords("Android app game wallpaper Christmas Snow");
				previewAd.setRequestInterval(20);	
			}			
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Stops the frame loop so no frame is drawn after the engine is gone.
			handler.removeCallbacks(frameRunnable);
			if(velocityTracker != null){
				velocityTracker.recycle();
				velocityTracker = null;
			}
			if(previewAd != null){
				previewAd.setRequestInterval(0);
				previewAd.setAdListener(null);
				previewAd.cleanup();
	
				if(windowManager != null){
					try{
						// Throws if the overlay is not attached. The error is printed, and
						// previewAd is still cleared below.
						windowManager.removeView(previewAd);
						windowManager = null;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				previewAd = null;
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			screenWidth = width;
			screenHeight = height;
			// Lets the sequencer lay out its scenes for the new surface size.
			sequencer.init(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;		
			if (visible) {
				// The name follows the default-preferences naming for this package, which is where
				// ChristmasTreeSetting writes.
				SharedPreferences prefs = getSharedPreferences("com.belvero.livewallpaper.christmastree2011_preferences", MODE_PRIVATE);
				// List values are stored as strings and parsed here, so a non-numeric value
				// throws. The snow is updated only when a value has changed.
				int i = Integer.valueOf(prefs.getString("snow_count", "150"));
				if(i != snowCount) {
					snowCount = i;
					snow.setMaxParticles(i);
				}
				i = Integer.valueOf(prefs.getString("snow_fall_speed", "3"));
				if(i != snowSpeed) {
					snowSpeed = i;
					snow.setY_Acceleration(i);
				}
				
				mIsLightOn = prefs.getBoolean("light", true);
				mIsSmokeOn = prefs.getBoolean("smoke", false);
				mIsStalk = prefs.getBoolean("stalk", false);
				
				locked = prefs.getBoolean("lock", false);
				// The stored scene applies only while locked. When unlocked, swipes choose the
				// scene and it stays where they left it.
				if(locked) {
					int id = prefs.getInt("scene", 0);
					if(id != sceneId){
						sceneId = id;
						sequencer.setSceneId(sceneId);
						// Re-init places the new scene for the current screen size.
						sequencer.init(screenWidth, screenHeight);
					}
				}
				
				// The overlay is removed first so it is not added twice. finally adds it even when
				// removal throws because it was not attached.
				if(isPreview() && windowManager != null && previewAd != null) {
					previewAd.setAdListener(this);	
					previewAd.requestFreshAd();
					
					try{
						windowManager.removeView(previewAd);
					}catch(Exception e){
					}finally{
						windowManager.addView(previewAd, previewParams);
					}
				}
				// One frame restarts the loop, since drawFrame reposts itself while visible.
				drawFrame();
			} else {
				// Drops any queued frame so nothing draws while hidden.
				handler.removeCallbacks(frameRunnable);
				if(isPreview() && windowManager != null && previewAd != null) {
					try{
						previewAd.setAdListener(null);	
						windowManager.removeView(previewAd);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}

		final void drawFrame() {
			final long start = System.currentTimeMillis();
			Canvas c = null;
			SurfaceHolder holder = getSurfaceHolder();
			if(holder != null) {
				// lockCanvas can return null. Drawing below then throws, the error is caught and
				// printed, and the next frame is still scheduled.
				c = holder.lockCanvas();
			}
			try {
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFBDBDD7);
				
				// Order matters: background first, then scenes, then snow on top.
				c.drawRect(0, 0, screenWidth, screenHeight, paint);
				if(animating) {
					scrollScenes();
				}
				sequencer.show(c);
				
				snow.draw(c);
			} catch(Exception e) {
				e.printStackTrace();
			}
			finally {
				if(c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
			
			// Clears any queued frame so at most one is pending after the repost below.
			handler.removeCallbacks(frameRunnable);
			if (visible) {
				// Example: after a 15 ms draw the next frame waits 25 ms more; after a 50 ms draw
				// it is posted with no wait.
				final long delta = System.currentTimeMillis() - start;
				if (delta < frameDelay) {
					handler.postDelayed(frameRunnable, frameDelay - delta);
				} else {
					handler.post(frameRunnable);
				}
			}
		}

		/**
		 * Advances the animation one step, then shifts every scene by the gap between the
		 * animation's x and the current scene's x, so the current scene lands where the animation
		 * is. For example, with the animation at 200 and the scene at 260, all scenes shift by
		 * -60. drawFrame calls this only while animating, after onFling has created the animation.
		 */
		private void scrollScenes() {
			Scene scene = sequencer.getCurrentScene();
			animation.move();
			if(scene != null) {
				float x = animation.getCurX() - scene.getCurX();
				sequencer.offsetAllScenes(x);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Swiping is disabled while the scene is locked.
			if(locked) {
				return;
			}
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			// The tracker is recycled on each up, so a new one is obtained for the next gesture.
			if(velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				// The previous down copy is recycled before a new copy is kept, because the event
				// passed in is reused by the system after this call.
				if(downEvent != null){
					downEvent.recycle();
				}
				downEvent = MotionEvent.obtain(event);
				break;
			
			case MotionEvent.ACTION_UP:
				// Velocity in pixels per second, capped at the system's maximum fling speed.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velX = (int) velocityTracker.getXVelocity();
				// Only a horizontal speed above 300 px/s counts as a fling; the vertical speed is
				// passed as 0.
				if(Math.abs(velX) > 300){
					onFling(downEvent, event, velX, 0);
				}
				if(velocityTracker != null){
					velocityTracker.recycle();
					velocityTracker = null;
				}
			break;
			}
		}
		
		
		/**
		 * A left swipe (negative velocity) slides the next scene in from the right edge, and a
		 * right swipe the last scene from the left edge. Flings are ignored while an animation runs.
		 */
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			if(velocityX < 0 && !animating) {
				sequencer.switchScene(Sequencer.SHOW_NEXT_SCENE);
				animation = new LinearAnimation(1, screenWidth, 
						0, 0, 0, 5, 
						-baseSize / 2.5f, 0);
				animation.setAnimationListener(this);
				animating = true;
			} else if(velocityX > 0 && !animating) {
				sequencer.switchScene(Sequencer.SHOW_LAST_SCENE);
				animation = new LinearAnimation(1, -screenWidth, 
						0, 0, 0, 5, 
						baseSize / 2.5f, 0);
				animation.setAnimationListener(this);
				animating = true;
			}
			// onTouchEvent does not use the return value.
			return false;
		}
		
		@Override
		public void onAnimationStart(){
			// animating is already true here, so the scenes learn that an animation has begun.
			sequencer.notifyScenesAnimation(animating);
		}

		@Override
		public void onAnimationProgress(){		
		}

		@Override
		public void onAnimationFinish(){
			// Cleared before notifying, so the scenes get false and drawFrame stops calling
			// scrollScenes.
			animating = false;
			sequencer.notifyScenesAnimation(animating);
		}

		@Override
		public void onFailedToReceiveAd(AdView adView) {
		}

		@Override
		public void onFailedToReceiveRefreshedAd(AdView adView) {
		}

		@Override
		public void onReceiveAd(AdView adView) {
            if (isPreview()) {
                // If the view is currently hidden, display it
            	if(previewParams != null) {
            		// Raising alpha from 0 to 0.5 makes the overlay visible once an ad is in. The
            		// view is removed and re-added so the window takes the new parameters.
            		previewParams.alpha = 0.5f;
            	}
            	if(windowManager != null && previewAd != null) {
                    try {
                    	windowManager.removeView(previewAd);
                    }
                    catch (Exception e) {
                    }
                    finally{
                    	windowManager.addView(previewAd, previewParams);
                    }
                }
            }
		}

		@Override
		public void onReceiveRefreshedAd(AdView adView) {
            if (isPreview()) {
                // If the view is currently hidden, display it
            	if(previewParams != null) {
            		// Does the same as onReceiveAd for each refreshed ad.
            		previewParams.alpha = 0.5f;
            	}
            	if(windowManager != null && previewAd != null) {
                    try {
                    	windowManager.removeView(previewAd);
                    }
                    catch (Exception e) {
                    }
                    finally{
                    	windowManager.addView(previewAd, previewParams);
                    }
                }
            }
		}

    }
}
