/*
 * Starts the Airpush ad client whenever this receiver gets a broadcast. It keeps no reference to
 * the client and does nothing else.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new Airpush(context, 
				"YOUR_AIRPUSH_APP_ID", 
				"YOUR_AIRPUSH_API_KEY",
				false, 
				true, 
				true);
	}
}
