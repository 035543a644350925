// Stand-in for the Google AdMob SDK's banner sizes (an ad service, not rebuilt here).
package com.google.ads;

public final class AdSize {
	/**
	 * Only BANNER exists here; the real SDK offers several sizes.
	 */
	public static final AdSize BANNER = new AdSize();
}
