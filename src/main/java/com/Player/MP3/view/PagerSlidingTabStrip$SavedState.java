package com.Player.MP3.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The super state is written first and the position after it. Reading must keep the same order.
 */
class PagerSlidingTabStrip$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    int position;

    private PagerSlidingTabStrip$SavedState(Parcel parcel) {
        super(parcel);
        this.position = parcel.readInt();
    }

    /**
     * Lets the creator reach the private Parcel constructor.
     */
    PagerSlidingTabStrip$SavedState(Parcel parcel, byte b) {
        this(parcel);
    }

    public PagerSlidingTabStrip$SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.position);
    }
}
