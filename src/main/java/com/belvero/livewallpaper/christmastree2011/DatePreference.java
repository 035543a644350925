/*
 * Keeps a date as a "yyyy-MM-dd" string. The stored string is read once when the preference is
 * bound, copied into a fresh DatePicker each time the dialog view is built, and written back only
 * on OK when the change listener accepts it. While the dialog is open, instance state carries the
 * date being edited, so a rebuilt dialog shows the same date rather than the stored one.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog preference holding a date picked on a DatePicker, persisted as "yyyy-MM-dd". OK stores
 * the picked date and tells change listeners; Cancel keeps the old one. With nothing stored the
 * picker opens at today.
 */
public class DatePreference extends DialogPreference {
	/**
	 * Built anew by every onCreateDialogView, so getPickerDate and setPickerDate may only run once
	 * a dialog view exists.
	 */
	private DatePicker datePicker;
	/**
	 * The last accepted date. It is null when nothing is stored and there is no default, and
	 * setPickerDate then opens the picker at today.
	 */
	private String date;

	public DatePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		datePicker = new DatePicker(getContext());
		setPickerDate(date);
		return datePicker;
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// The restore flag is ignored: getPersistedString already falls back to the default when
		// nothing is stored.
		date = getPersistedString((String) defaultValue);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			String picked = getPickerDate();
			// A listener that returns false drops the pick, leaving both the field and the stored
			// string unchanged.
			if (callChangeListener(picked)) {
				date = picked;
				persistString(date);
			}
		}
	}

	/**
	 * Only an open dialog has a date being edited to keep.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		if (getDialog() == null || !getDialog().isShowing()) {
			return superState;
		}
		SavedState state = new SavedState(superState);
		state.date = getPickerDate();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState savedState = (SavedState) state;
		// This opens the dialog again, and with it a new picker.
		super.onRestoreInstanceState(savedState.getSuperState());
		// This must follow the super call, because onCreateDialogView has just set the new picker
		// to the stored date, and this overwrites it with the date that was being edited.
		setPickerDate(savedState.date);
	}

	private String getPickerDate() {
		// DatePicker months count from 0, hence the +1; for example 2011, 11, 25 gives
		// "2011-12-25". Locale.US keeps the digits ASCII so setPickerDate can parse them back.
		return String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
				datePicker.getMonth() + 1, datePicker.getDayOfMonth());
	}

	private void setPickerDate(String value) {
		Calendar c = Calendar.getInstance();
		if (value != null) {
			String[] parts = value.split("-");
			// The value must hold three dash-separated integers, or parsing throws; "2011-12-25"
			// sets 2011, 11, 25. Only the date fields change, starting from now.
			c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		}
		datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		String date;

		/**
		 * Reads in the same order writeToParcel writes: the superclass's state first, then the
		 * date.
		 */
		SavedState(Parcel source) {
			super(source);
			date = source.readString();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(date);
		}
	}
}
