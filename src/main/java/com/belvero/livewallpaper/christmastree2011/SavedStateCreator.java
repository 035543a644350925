/*
 * Rebuilds DatePreference.SavedState objects from a Parcel and allocates typed arrays of them, the
 * two operations Android's Parcelable.Creator contract requires.
 */
package com.belvero.livewallpaper.christmastree2011;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<DatePreference.SavedState> 
{
    @Override
    public DatePreference.SavedState createFromParcel(Parcel in) 
    {
        return new DatePreference.SavedState(in);
    }
    
    @Override
    public DatePreference.SavedState[] newArray(int size) 
    {
        return new DatePreference.SavedState[size];
    }
}
