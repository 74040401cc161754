/*
 * Parcelable.Creator that rebuilds PagerSlidingTabStrip.SavedState objects from a Parcel and
 * allocates arrays of them for Android's state restoration.
 */
package com.Player.MP3.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new PagerSlidingTabStrip.SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new PagerSlidingTabStrip.SavedState[size];
    }

	
}
