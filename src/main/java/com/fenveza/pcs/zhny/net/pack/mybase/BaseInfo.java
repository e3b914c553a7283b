/*
 * Makes the library's base record parcelable by writing four string fields and reading them back
 * in the same order.
 */
package com.fenveza.pcs.zhny.net.pack.mybase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The libagriculture base (种植基地) as a Parcelable, for CountysInfo; a parcel carries
 * base_desc, base_name, pk_base, town.
 */
public class BaseInfo extends com.solmevex.libagriculture.net.mybase.BaseInfo implements Parcelable {

	public static final Creator<BaseInfo> CREATOR = new Creator<BaseInfo>() {
		@Override
		public BaseInfo createFromParcel(Parcel in) {
			BaseInfo info = new BaseInfo();
			// The reads must follow the order in writeToParcel, because a parcel holds values by
			// position only.
			info.base_desc = in.readString();
			info.base_name = in.readString();
			info.pk_base = in.readString();
			info.town = in.readString();
			return info;
		}

		@Override
		public BaseInfo[] newArray(int size) {
			return new BaseInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(base_desc);
		dest.writeString(base_name);
		dest.writeString(pk_base);
		dest.writeString(town);
	}
}
