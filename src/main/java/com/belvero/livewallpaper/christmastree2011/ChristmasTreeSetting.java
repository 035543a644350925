/*
 * Shows the wallpaper settings, built in code, with a banner ad above the preference list. Clicks
 * on link keys open store pages, and the scene key opens PicselectActivity. Its result arrives in
 * onActivityResult, which stores the chosen id under "scene" in the default shared preferences.
 * The wallpaper engine reads that value while the lock setting is on.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ChristmasTreeSetting extends PreferenceActivity {
	
	private LinearLayout layout = null;
	private AdView adView = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A vertical layout holds the ad first, so it sits above the list.
        layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 
		adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Initiate a generic request to load it with an ad 
		AdRequest request = new AdRequest(); 
		adView.loadAd(request);
		layout.addView(adView);
		
		ListView lv = new ListView(this);
		// PreferenceActivity looks up its list by this id, so the custom layout still hosts the
		// preferences.
		lv.setId(android.R.id.list);
		lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		lv.setDrawSelectorOnTop(false);
	
		layout.addView(lv);
		setContentView(layout);
        // Runs after setContentView so the preferences go into the list created above.
        addPreferencesFromResource(R.xml.setting);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(adView != null) {
			// Releases the ad view along with the activity.
			adView.destroy();
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String key = preference.getKey();
		// Each link key builds a market: view intent. Keys not matched here get only the default
		// handling.
		if("more".equals(key)){
			Uri uri = Uri.parse("market://search?q=pub:\"Example Works\"");
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        startMarket(it);
		} else if("rec1".equals(key)) {
			Uri uri = Uri.parse("market://details?id=com.sample.livewallpaper.easter");
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        startMarket(it);
		} else if("rec2".equals(key)) {
			Uri uri = Uri.parse("market://details?id=com.example.livewallpaper.christmastree");
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        startMarket(it);
		} else if("rec3".equals(key)) {
			Uri uri = Uri.parse("market://details?id=com.demo.livewallpaper.love");
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        startMarket(it);
		} else if("scene".equals(key)) {
			Intent it = new Intent(this, PicselectActivity.class);
			// Request code 2 is the one onActivityResult checks for.
			startActivityForResult(it, 2);
		}
		// The default handling also runs after any link or scene action.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * A market: link needs an installed store app. Without one, nothing opens.
	 */
	private void startMarket(Intent it) {
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 2 && resultCode == RESULT_OK) {
			// If the extra is missing, scene 1 is used.
			int id = data.getIntExtra("return_IMG", 1);
			SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
			ed.putInt("scene", id);
			// commit writes before returning, so the engine's next read of "scene" sees the new
			// id.
			ed.commit();
		}
	}
}
