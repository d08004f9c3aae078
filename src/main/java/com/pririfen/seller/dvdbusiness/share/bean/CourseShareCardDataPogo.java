/*
 * Parcelable holder of five string fields: image URL, type, ticket, income and code, so it can
 * travel in an Intent or Bundle. The Parcel constructor and writeToParcel must handle the fields
 * in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseShareCardDataPogo implements Parcelable {

    private String imgUrl;
    private String type;
    private String ticket;
    private String income;
    private String code;

    public CourseShareCardDataPogo() {
    }

    /**
     * Reads in the exact order writeToParcel writes: imgUrl, type, ticket, income, code. Adding or
     * reordering a field means changing both methods, or values land in the wrong fields.
     */
    protected CourseShareCardDataPogo(Parcel in) {
        this.imgUrl = in.readString();
        this.type = in.readString();
        this.ticket = in.readString();
        this.income = in.readString();
        this.code = in.readString();
    }

    /**
     * Android looks up this static field by name when unmarshalling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CourseShareCardDataPogo> CREATOR = new Creator<CourseShareCardDataPogo>() {
        @Override
        public CourseShareCardDataPogo createFromParcel(Parcel in) {
            return new CourseShareCardDataPogo(in);
        }

        @Override
        public CourseShareCardDataPogo[] newArray(int size) {
            return new CourseShareCardDataPogo[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIncome() {
        return income;
    }

    public String getTicket() {
        return ticket;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; a null field is written as null and read
        // back as null.
        dest.writeString(this.imgUrl);
        dest.writeString(this.type);
        dest.writeString(this.ticket);
        dest.writeString(this.income);
        dest.writeString(this.code);
    }
}
