/*
 * A name and value string pair that can travel inside a Parcel, written and read in the same
 * k-then-v order.
 */
package com.pririfen.service.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息正文中的一行：名称与值
 */
public class KeySet implements Parcelable {
    public String k;
    public String v;

    public KeySet() {
    }

    /**
     * Reads k then v, the order writeToParcel writes them; swapping either side swaps name and
     * value on the receiving end.
     */
    protected KeySet(Parcel in) {
        k = in.readString();
        v = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(k);
        dest.writeString(v);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Message uses this to rebuild its body list from a Parcel.
     */
    public static final Creator<KeySet> CREATOR = new Creator<KeySet>() {
        @Override
        public KeySet createFromParcel(Parcel source) {
            return new KeySet(source);
        }

        @Override
        public KeySet[] newArray(int size) {
            return new KeySet[size];
        }
    };

    public void setK(String k) {
        this.k = k;
    }

    public void setV(String v) {
        this.v = v;
    }
}
