// Stand-in for the AdMob SDK's banner (an ad service, not rebuilt here): an empty view that
// never brings an ad, so every request ends in onFailedToReceiveAd.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These setters ignore their values in this stub, whereas AdMob applies them to the banner and
	 * its refresh timing.
	 */
	public void setPrimaryTextColor(int color) {
	}

	public void setSecondaryTextColor(int color) {
	}

	public void setKeywords(String keywords) {
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void requestFreshAd() {
		if (listener != null) {
			listener.onFailedToReceiveAd(this);
		}
	}

	public void cleanup() {
	}
}
