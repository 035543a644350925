// Stand-in for the Airpush SDK's client (an ad service, not rebuilt here): it pushes nothing.
package com.airpush.android;

import android.content.Context;

public class Airpush {
	/**
	 * All six arguments are ignored here, unlike Airpush, which registers the app.
	 */
	public Airpush(Context context, String appId, String apiKey, boolean test,
			boolean enablePushNotification, boolean enableIconAd) {
	}
}
