/*
 * Carries a course share card between screens as a Parcelable of five strings. convertFrom takes
 * the image URL and ticket from the CourseShareCardData of a CourseShareCardReceive, and the type,
 * income and code from its nested CourseShareCardInfo. writeToParcel and the Parcel constructor
 * then write and restore those five strings in one shared order.
 */
package com.pririfen.seller.course.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于intent 传递
 */
public class CourseShareCardDataPogo implements Parcelable {
    private String imgUrl;// 第一个分享图片
    private String type;
    private String ticket;
    private String income;
    private String code;// 分销码

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns null when the response, its data or its course info is null, so a partial response
     * never yields a half-filled card. The checks run left to right and stop at the first null, so
     * later getData calls cannot fail.
     */
    public static CourseShareCardDataPogo convertFrom(CourseShareCardReceive courseShareCardReceive) {
        if (courseShareCardReceive == null ||
                courseShareCardReceive.getData() == null ||
                courseShareCardReceive.getData().getCourse() == null) return null;
        CourseShareCardDataPogo pogo = new CourseShareCardDataPogo();
        CourseShareCardData receiveData = courseShareCardReceive.getData();
        CourseShareCardInfo receiveInfo = receiveData.getCourse();
        pogo.imgUrl = receiveData.getImgUrl();
        pogo.ticket = receiveData.getTicket();
        pogo.type = receiveInfo.getType();
        pogo.income = receiveInfo.getIncome();
        pogo.code = receiveInfo.getCode();
        return pogo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor. Parcel strings carry no names, so a
     * change on one side alone puts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.type);
        dest.writeString(this.ticket);
        dest.writeString(this.income);
        dest.writeString(this.code);
    }

    public CourseShareCardDataPogo() {
    }

    /**
     * Reads imgUrl, type, ticket, income and code in the order writeToParcel wrote them.
     */
    protected CourseShareCardDataPogo(Parcel in) {
        this.imgUrl = in.readString();
        this.type = in.readString();
        this.ticket = in.readString();
        this.income = in.readString();
        this.code = in.readString();
    }

    public static final Creator<CourseShareCardDataPogo> CREATOR = new Creator<CourseShareCardDataPogo>() {
        @Override
        public CourseShareCardDataPogo createFromParcel(Parcel source) {
            return new CourseShareCardDataPogo(source);
        }

        @Override
        public CourseShareCardDataPogo[] newArray(int size) {
            return new CourseShareCardDataPogo[size];
        }
    };
}
