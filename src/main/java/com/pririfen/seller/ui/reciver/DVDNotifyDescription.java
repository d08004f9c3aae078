/*
 * A Parcelable value that carries one notification id and a closed flag, so a list of them can
 * travel inside a Bundle; writeToParcel writes the id and then the flag, the Parcel constructor
 * reads them back in the same order, and CREATOR builds instances through that constructor.
 */
package com.pririfen.seller.ui.reciver;

import android.os.Parcel;
import android.os.Parcelable;

public class DVDNotifyDescription implements Parcelable {

	private int notifyId;
	private boolean isClosed;

	public DVDNotifyDescription(int notifyId) {
		this.notifyId = notifyId;
	}

	public int getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	public boolean isClosed() {
		return isClosed;
	}

	public void setIsClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.notifyId);
		// The boolean is written as a single byte, 1 for true and 0 for false.
		dest.writeByte(this.isClosed ? (byte) 1 : (byte) 0);
	}

	/**
	 * Fields must be read in exactly the order writeToParcel wrote them, or the id and flag come
	 * back shifted.
	 */
	protected DVDNotifyDescription(Parcel in) {
		this.notifyId = in.readInt();
		this.isClosed = in.readByte() != 0;
	}

	public static final Parcelable.Creator<DVDNotifyDescription> CREATOR = new Parcelable.Creator<DVDNotifyDescription>() {
		@Override public DVDNotifyDescription createFromParcel(Parcel source) {
			return new DVDNotifyDescription(source);
		}

		@Override public DVDNotifyDescription[] newArray(int size) {
			return new DVDNotifyDescription[size];
		}
	};
}
