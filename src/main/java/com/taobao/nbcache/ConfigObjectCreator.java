/*
 * Parcelable creator that rebuilds ConfigObject instances from a Parcel and allocates typed
 * arrays; both interface methods simply delegate to the typed helpers below.
 */
package com.taobao.nbcache;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigObjectCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createConfigObject( source );
	}


	@Override
	public Object[] newArray(int size) {
		return newConfigObjectArray(size);
	}

	public ConfigObject createConfigObject(Parcel source) {
		return new ConfigObject( source );
	}

	public ConfigObject[] newConfigObjectArray(int size) {
		return new ConfigObject[size];
	}

}
