/*
 * Drives the settings screen as a user would and checks what lands in the shared preferences file
 * the wallpaper reads. Helpers locate a preference's row in the screen's root adapter and click
 * it, then walk a dialog's view tree to reach its list, seek bar or date picker. After each button
 * click the main looper is idled so posted handlers run before values are read. The scene choice
 * crosses two activities, so the picker's result intent is handed back to the settings activity by
 * hand.
 */
package com.belvero.livewallpaper.christmastree2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Every key the screen must offer; the first case asserts each is found.
	 */
	static final String[] KEYS = {"snow_count", "snow_fall_speed", "light", "smoke", "stalk", "lock", "scene",
			"countdown", "date", "countdown_pos", "rec1", "rec2", "rec3", "more"};

	/**
	 * The package name plus "_preferences" is the default name PreferenceManager uses, so this is
	 * the file the preference screen writes.
	 */
	static SharedPreferences wallpaperSettings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				"com.belvero.livewallpaper.christmastree2011_preferences", Context.MODE_PRIVATE);
	}

	/** Taps the row of the preference, as the list does. */
	static void tap(ChristmasTreeSetting activity, String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		ListAdapter rows = screen.getRootAdapter();
		// Matches rows by identity with the preference, so the position handed to onItemClick is
		// the row's own. A key with no row on the root screen throws AssertionError.
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == screen.findPreference(key)) {
				screen.onItemClick(null, null, i, 0);
				// Lets the dialog or activity start posted by the click happen before the caller
				// looks for it.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(key);
	}

	/**
	 * Collects matches depth first with the root before its children, appending to found and
	 * returning it.
	 */
	static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
		return found;
	}

	static <T extends View> T view(Dialog dialog, Class<T> type) {
		// Returns the first match in the dialog's window and throws when there is none.
		return views(dialog.getWindow().getDecorView(), type, new ArrayList<T>()).get(0);
	}

	@Test
	public void settingsScreenShowsBannerAndStoresWhatTheWallpaperReads() {
		ChristmasTreeSetting activity = Robolectric.buildActivity(ChristmasTreeSetting.class).setup().get();
		ListView preferences = activity.getListView();
		// The banner must be the first child of the list's parent, and the list must still get a
		// positive height beside it.
		assertTrue(((LinearLayout) preferences.getParent()).getChildAt(0) instanceof com.google.ads.AdView);
		assertTrue(preferences.getHeight() > 0);
		assertTrue(preferences.getChildCount() > 0);
		for (String key : KEYS) {
			assertNotNull(key, activity.findPreference(key));
		}

		tap(activity, "snow_count");
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Picks position 3, the fourth entry, which the asserts below expect to store "0".
		list.getListView().performItemClick(null, 3, 3);
		tap(activity, "snow_fall_speed");
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		for (String key : new String[] {"light", "smoke", "stalk", "lock"}) {
			// One tap flips each checkbox: light is expected to end off and the other three on.
			tap(activity, key);
		}
		SharedPreferences settings = wallpaperSettings();
		assertEquals("0", settings.getString("snow_count", null));
		assertEquals("5", settings.getString("snow_fall_speed", null));
		assertFalse(settings.getBoolean("light", true));
		assertTrue(settings.getBoolean("smoke", false));
		assertTrue(settings.getBoolean("stalk", false));
		assertTrue(settings.getBoolean("lock", false));
	}

	@Test
	public void pickedSceneIsStoredAndCancelStoresNothing() {
		ActivityController<ChristmasTreeSetting> settings = Robolectric.buildActivity(ChristmasTreeSetting.class).setup();
		tap(settings.get(), "scene");
		ShadowActivity.IntentForResult started = shadowOf(settings.get()).getNextStartedActivityForResult();
		Intent request = started.intent;
		// The scene row must start the picker for a result with request code 2.
		assertEquals(2, started.requestCode);

		PicselectActivity picker = Robolectric.buildActivity(PicselectActivity.class, request).setup().get();
		// The picker's more button is expected to finish with RESULT_CANCELED.
		picker.findViewById(R.id.more).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		// Delivers the cancel to the settings activity, which must then leave "scene" unset.
		shadowOf(settings.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertFalse(wallpaperSettings().contains("scene"));

		picker = Robolectric.buildActivity(PicselectActivity.class, request).setup().get();
		// Gallery position 2 is expected to come back and be stored as the int "scene".
		picker.previewGallery.setSelection(2);
		ShadowLooper.idleMainLooper();
		picker.findViewById(R.id.ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(settings.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(2, wallpaperSettings().getInt("scene", -1));
	}

	@Test
	public void marketRowsOpenTheirMarketPages() {
		ChristmasTreeSetting activity = Robolectric.buildActivity(ChristmasTreeSetting.class).setup().get();
		String[][] links = {
				{"more", "market://search?q=pub:\"Example Works\""},
				{"rec1", "market://details?id=com.sample.livewallpaper.easter"},
				{"rec2", "market://details?id=com.example.livewallpaper.christmastree"},
				{"rec3", "market://details?id=com.demo.livewallpaper.love"}};
		// Each row must start a view intent on exactly its store link.
		for (String[] link : links) {
			tap(activity, link[0]);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(link[1], started.getData().toString());
		}
		// With no store app to open them, the rows do nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (String[] link : links) {
			// Passing here means no exception escaped the taps.
			tap(activity, link[0]);
		}
	}

	static int resId(View imageView) {
		// Reads the resource id the shadow recorded for the drawable, so the argument must be an
		// ImageView whose drawable came from a resource.
		return shadowOf(((android.widget.ImageView) imageView).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void scenePickerShowsFourBackgroundsAndLightsTheSelectedSpot() {
		PicselectActivity picker = Robolectric.buildActivity(PicselectActivity.class).setup().get();
		// Gallery positions 0 to 3 show image3, image4, image2 and image1, in that order rather
		// than the order of the names.
		int[] backgrounds = {R.drawable.image3, R.drawable.image4, R.drawable.image2, R.drawable.image1};
		assertEquals(4, picker.previewGallery.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View item = picker.previewGallery.getAdapter().getView(i, null, picker.previewGallery);
			assertEquals(backgrounds[i], resId(item.findViewById(R.id.preview_item)));
		}
		picker.previewGallery.setSelection(3);
		// Idling lets the selection listener run; afterwards only the spot at the selected index
		// shows the on drawable.
		ShadowLooper.idleMainLooper();
		int[] spots = {R.id.spot_one, R.id.spot_two, R.id.spot_three, R.id.spot_four};
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 3 ? R.drawable.on : R.drawable.off, resId(picker.findViewById(spots[i])));
		}
		picker.findViewById(R.id.ok).performClick();
		assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra(PicselectActivity.return_IMG, -1));
	}

	@Test
	public void seekBarDialogPersistsWhileMovingAndCancelPutsTheOldValueBack() {
		ChristmasTreeSetting activity = Robolectric.buildActivity(ChristmasTreeSetting.class).setup().get();
		List<Object> told = new ArrayList<Object>();
		// The listener returns the result of add, which is true, so every change is accepted and
		// recorded.
		activity.findPreference("countdown_pos").setOnPreferenceChangeListener((p, value) -> told.add(value));
		tap(activity, "countdown_pos");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<TextView> texts = views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>());
		assertTrue(texts.stream().anyMatch(t -> "Distance from the top of the screen".equals(t.getText().toString())));
		assertTrue(texts.stream().anyMatch(t -> "50%".equals(t.getText().toString())));
		SeekBar bar = view(dialog, SeekBar.class);
		assertEquals(50, bar.getProgress());
		bar.setProgress(70);
		// The value is persisted as soon as the bar moves, before OK is pressed.
		assertEquals(70, wallpaperSettings().getInt("countdown_pos", -1));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The listener is told once, with the final value, on OK only.
		assertEquals(List.of(70), told);

		tap(activity, "countdown_pos");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		bar = view(dialog, SeekBar.class);
		assertEquals(70, bar.getProgress());
		bar.setProgress(20);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Cancel must put back 70 even though 20 was persisted while the bar moved, and must not
		// tell the listener.
		assertEquals(70, wallpaperSettings().getInt("countdown_pos", -1));
		assertEquals(1, told.size());
	}

	static void pick(int year, int month, int day) {
		// Months count from 0, so pick(2011, 11, 25) is 25 December and stores "2011-12-25".
		view(ShadowDialog.getLatestDialog(), DatePicker.class).updateDate(year, month, day);
	}

	@Test
	public void datePickedWithOkIsStoredCancelKeepsItAndAnOpenDialogSurvivesRecreation() {
		ActivityController<ChristmasTreeSetting> controller = Robolectric.buildActivity(ChristmasTreeSetting.class).setup();
		List<Object> told = new ArrayList<Object>();
		controller.get().findPreference("date").setOnPreferenceChangeListener((p, value) -> told.add(value));
		tap(controller.get(), "date");
		pick(2011, 11, 25);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2011-12-25", wallpaperSettings().getString("date", null));
		assertEquals(List.of("2011-12-25"), told);

		tap(controller.get(), "date");
		DatePicker picker = view(ShadowDialog.getLatestDialog(), DatePicker.class);
		assertEquals(2011, picker.getYear());
		assertEquals(11, picker.getMonth());
		assertEquals(25, picker.getDayOfMonth());
		// 1 January 2012 is picked, then cancelled, so the stored date must stay.
		pick(2012, 0, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2011-12-25", wallpaperSettings().getString("date", null));

		tap(controller.get(), "date");
		pick(2012, 6, 4);
		Dialog before = ShadowDialog.getLatestDialog();
		// Recreating with the dialog open must bring up a new dialog whose picker shows the date
		// being edited, 4 July 2012, not the stored one.
		controller.recreate();
		assertNotSame(before, ShadowDialog.getLatestDialog());
		picker = view(ShadowDialog.getLatestDialog(), DatePicker.class);
		assertEquals(2012, picker.getYear());
		assertEquals(6, picker.getMonth());
		assertEquals(4, picker.getDayOfMonth());
	}

	@Test
	public void imageRowsBindTheirImageAndTextAndFallBackToTheIcon() {
		ChristmasTreeSetting activity = Robolectric.buildActivity(ChristmasTreeSetting.class).setup().get();
		Object[][] rows = {{"rec1", R.drawable.rec_icon1, R.string.rec_name1}, {"rec2", R.drawable.rec_icon2, R.string.rec_name2},
				{"rec3", R.drawable.rec_icon3, R.string.rec_name3}, {"more", R.drawable.more, R.string.more}};
		for (Object[] row : rows) {
			// A null convertView makes each preference inflate its row, binding image and title.
			View view = activity.findPreference((String) row[0]).getView(null, activity.getListView());
			assertEquals(row[1], resId(view.findViewById(R.id.pref_img)));
			assertEquals(activity.getString((Integer) row[2]), ((TextView) view.findViewById(R.id.pref_title)).getText().toString());
		}
		// With no attributes the preference has no image of its own and must show R.drawable.icon;
		// its layout is set by hand because no attribute supplies one.
		Preference plain = new ImageOptionPreference(activity, Robolectric.buildAttributeSet().build());
		plain.setLayoutResource(R.layout.preference_widget_image);
		assertEquals(R.drawable.icon, resId(plain.getView(null, activity.getListView()).findViewById(R.id.pref_img)));
	}
}
