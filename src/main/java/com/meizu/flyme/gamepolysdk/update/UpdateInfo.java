/*
 * Holds one update record from the server (download URL, size, MD5, version code and name, texts,
 * and force and exists flags) and makes it Parcelable, with booleans carried as ints. CREATOR
 * rebuilds instances through the private Parcel constructor.
 */
package com.meizu.flyme.gamepolysdk.update;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateInfo implements Parcelable {


	public boolean mForceUpdate;

	public boolean mExistsUpdate;

	public String mUrl;

	public String mSubject;

	public String mDesc;

	public long mSize;

	public String mMd5;

	public int mVersionCode;

	public String mVersionName;

	public UpdateInfo() {

	}

	/**
	 * Only the two flags are set; strings stay null and numbers zero, and UpdateDisplayHelper
	 * shows nothing for an info whose mExistsUpdate is false.
	 */
	public static UpdateInfo generateNoUpdateInfo() {
		UpdateInfo info = new UpdateInfo();
		info.mForceUpdate = false;
		info.mExistsUpdate = false;

		return info;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// Field order must match readFromParcel exactly; swapping two writes of the same type
		// would silently swap those values on read.
		out.writeInt(boolean2int(mForceUpdate));
		out.writeInt(boolean2int(mExistsUpdate));
		out.writeString(mUrl);
		out.writeString(mSubject);
		out.writeString(mDesc);
		out.writeLong(mSize);
		out.writeString(mMd5);
		out.writeInt(mVersionCode);
		out.writeString(mVersionName);
	}

	private void readFromParcel(Parcel in) {

		mForceUpdate = int2boolean(in.readInt());
		mExistsUpdate = int2boolean(in.readInt());
		mUrl = in.readString();
		mSubject = in.readString();
		mDesc = in.readString();
		mSize = in.readLong();
		mMd5 = in.readString();
		mVersionCode = in.readInt();
		mVersionName = in.readString();
	}

	public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {

		@Override
		public UpdateInfo createFromParcel(Parcel in) {

			return readInfo(in);
		}

		@Override
		public UpdateInfo[] newArray(int size) {

			return newInfoArray(size);
		}

		public UpdateInfo readInfo(Parcel in) {

			return new UpdateInfo(in);
		}

		public UpdateInfo[] newInfoArray(int size) {

			return new UpdateInfo[size];
		}

	};

	private UpdateInfo(Parcel in) {

		readFromParcel(in);
	}

	private int boolean2int(boolean value) {

		return value ? 1 : 0;
	}

	/**
	 * Any nonzero int reads as true, while boolean2int only ever writes 0 or 1.
	 */
	private boolean int2boolean(int value) {

		return value != 0 ? true : false;
	}

}
