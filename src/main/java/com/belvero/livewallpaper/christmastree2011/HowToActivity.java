/*
 * Opens the system live-wallpaper chooser with a hint toast, or shows a not-supported toast when
 * no app handles that action, then finishes. It also starts the Apperhand and Airpush SDKs.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.airpush.android.Airpush;
import com.apperhand.device.android.AndroidSDKProvider;

public class HowToActivity extends Activity {
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		AndroidSDKProvider.initSDK(this);
		if (canResolveIntent(this, WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)) {
			Toast.makeText(this, R.string.howto_ok, Toast.LENGTH_LONG).show();
			startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
		} else {
			Toast.makeText(this, R.string.howto_nosupport, Toast.LENGTH_LONG).show();
		}
		// finish only marks the activity to close, so the ad client below still starts.
		finish();
		new Airpush(getApplicationContext(),
				"YOUR_AIRPUSH_APP_ID", 
				"YOUR_AIRPUSH_API_KEY",
				false, 
				true, 
				true);
	}
	
	private boolean canResolveIntent(Context context, String intent_action) {
        Intent intent = new Intent(intent_action);
        // MATCH_DEFAULT_ONLY counts only activities that a plain implicit startActivity can
        // launch. A true result therefore means the call above will find one.
        return context.getPackageManager().queryIntentActivities(intent,
                                           PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
