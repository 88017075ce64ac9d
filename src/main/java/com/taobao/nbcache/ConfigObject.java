package com.taobao.nbcache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cache configuration passed in a Parcel; {@link ConfigObjectCreator} rebuilds it.
 */
public class ConfigObject implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ConfigObjectCreator();

    public ConfigObject(Parcel source) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
