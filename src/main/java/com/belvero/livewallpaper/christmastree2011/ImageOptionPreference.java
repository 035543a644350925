/*
 * A preference row that shows an image and optional title text, taken from the "img" and "txt" XML
 * attributes, with the app icon as the fallback image. It stores no value, so it serves only as a
 * clickable item; the settings screen handles its click by key.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageOptionPreference extends Preference {

	private int imageRes = R.drawable.icon;
	private int textRes = 0;
	
	public ImageOptionPreference(Context context) {
		super(context);
	}
	
	public ImageOptionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A null namespace reads an unprefixed img attribute; 0 means the attribute is absent.
		imageRes = attrs.getAttributeResourceValue(null, "img", 0);
		if(imageRes == 0) {
			imageRes = R.drawable.icon;
		}
		// When this is 0, onBindView keeps the title that the superclass bound.
		textRes = attrs.getAttributeResourceValue(null, "txt", 0);
	}

	public ImageOptionPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageRes = attrs.getAttributeResourceValue(null, "img", 0);
		if(imageRes == 0) {
			imageRes = R.drawable.icon;
		}
		textRes = attrs.getAttributeResourceValue(null, "txt", 0);
	}
	
	@Override
	public boolean isPersistent() {
		// Nothing is saved when the item is clicked.
		return false;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The row layout must contain views with the ids pref_img and pref_title.
		ImageView img = view.findViewById(R.id.pref_img);
		img.setImageResource(imageRes);
		if(textRes != 0) {
			TextView txt = view.findViewById(R.id.pref_title);
			txt.setText(textRes);
		}
	}
}
