/*
 * Checks three entry points under Robolectric: the how-to launcher with and without a live
 * wallpaper chooser on the device, the promo dialog's no and yes buttons including a start that
 * cannot resolve, and the boot receiver's manifest registration. Each case builds a fresh activity
 * and reads what it toasted, started and whether it finished through shadows.
 */
package com.belvero.livewallpaper.christmastree2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void launcherOpensTheChooserOnlyWhereOneExists() {
		// Nothing yet resolves the chooser intent, so this build takes the no-support path.
		HowToActivity activity = Robolectric.buildActivity(HowToActivity.class).setup().get();
		assertEquals(activity.getString(R.string.howto_nosupport), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());

		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "LiveWallpaperChooser";
		Intent choose = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		// Registering a match for the chooser intent makes it resolvable, so the second build
		// toasts the OK text and starts the chooser.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(choose, chooser);
		activity = Robolectric.buildActivity(HowToActivity.class).setup().get();
		assertEquals(activity.getString(R.string.howto_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promoDialogOpensTheMarketOnYesOnly() {
		PopActivity activity = Robolectric.buildActivity(PopActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.vgtitle), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.vgsumary), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.alertno), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// AlertDialog button clicks are posted to a handler, so the looper must idle before the
		// outcome is checked.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(PopActivity.class).setup().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.alertyes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The yes button starts a view intent on the store page of the promo package.
		assertEquals("market://details?id=com.example.livewallpaper.promo", market.getDataString());
		assertTrue(activity.isFinishing());

		// With no store app to open the link, yes still closes the dialog's activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity = Robolectric.buildActivity(PopActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bootBroadcastReachesTheRegisteredReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// The manifest must register BootReceiver as the first receiver for BOOT_COMPLETED.
		assertTrue(shadowOf(app).getReceiversForIntent(boot).get(0) instanceof BootReceiver);
		// Delivered as the system would; onReceive builds the Airpush client (a stand-in here).
		app.sendBroadcast(boot);
		// No assertion follows, so this case passes when onReceive runs without throwing.
		ShadowLooper.idleMainLooper();
	}
}
