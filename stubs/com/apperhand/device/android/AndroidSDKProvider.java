// Stand-in for the Apperhand SDK (an ad service, not rebuilt here): it starts nothing.
package com.apperhand.device.android;

import android.content.Context;

public class AndroidSDKProvider {
	public static void initSDK(Context context) {
	}
}
