// Stand-in for the AdMob SDK's listener (an ad service, not rebuilt here).
package com.admob.android.ads;

public interface AdListener {
	public void onFailedToReceiveAd(AdView adView);

	public void onFailedToReceiveRefreshedAd(AdView adView);

	public void onReceiveAd(AdView adView);

	public void onReceiveRefreshedAd(AdView adView);
}
