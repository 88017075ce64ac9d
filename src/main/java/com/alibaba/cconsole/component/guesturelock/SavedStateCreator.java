/*
 * Rebuilds LockPatternView.SavedState objects from a Parcel and allocates arrays of them, which
 * are the two calls a Parcelable.Creator must supply.
 */
package com.alibaba.cconsole.component.guesturelock;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState>{
    @Override
    public LockPatternView.SavedState createFromParcel(Parcel source) {
        return new LockPatternView.SavedState(source);
    }

    @Override
    public LockPatternView.SavedState[] newArray(int size) {
        return new LockPatternView.SavedState[size];
    }
}
