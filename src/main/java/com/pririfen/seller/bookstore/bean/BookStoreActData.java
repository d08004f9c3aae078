/*
 * Holds one activity entry (activity id, title and joined-days text) and makes it Parcelable so it
 * can be passed in a Bundle or Intent. writeToParcel and the package-private Parcel constructor
 * must handle the three strings in the same order.
 */
package com.pririfen.seller.bookstore.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书城用户坚持天数列表
 */
public class BookStoreActData implements Parcelable {
    //活动ID
    private String actId;
    //图文内容标题
    private String title;
    //坚持时长
    private String joinedDays;

    public BookStoreActData() {
    }

    public String getActId() {
        return actId;
    }

    public String getJoinedDays() {
        return joinedDays;
    }

    public String getTitle() {
        return title;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setJoinedDays(String joinedDays) {
        this.joinedDays = joinedDays;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is actId, title, joinedDays, and the Parcel constructor reads them back
        // in that exact order, so adding or reordering a field means changing both places
        // together.
        dest.writeString(this.actId);
        dest.writeString(this.title);
        dest.writeString(this.joinedDays);
    }

    /**
     * Android rebuilds instances through CREATOR; createFromParcel passes the Parcel to the
     * constructor below.
     */
    public static final Parcelable.Creator<BookStoreActData> CREATOR = new Parcelable.Creator<BookStoreActData>() {
        @Override
        public BookStoreActData createFromParcel(Parcel source) {
            return new BookStoreActData(source);
        }

        @Override
        public BookStoreActData[] newArray(int size) {
            return new BookStoreActData[size];
        }
    };

    BookStoreActData(Parcel in) {
        this.actId = in.readString();
        this.title = in.readString();
        this.joinedDays = in.readString();
    }
}
