/*
 * Flattened Parcelable copy of a course introduction: the five string fields of
 * CourseIntroduceData plus seven string fields taken from its CourseInfo. fromData builds it from
 * a response, and writeToParcel and the Parcel constructor carry it between components. CREATOR
 * lets Android rebuild it. The two serialization methods must keep the same field order, since a
 * Parcel holds values by position, not by name.
 */
package com.pririfen.seller.course.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseIntroduceDataPogo implements Parcelable {

    private String webUrl;
    private String userRole;
    private String userTicket;
    private String delete;
    private String fromEc;

    private String teacherRoomId;
    private String type;
    private String title;
    private String startTimestamp;
    private String endTimestamp;
    private String income;
    private String detail;

    /**
     * Empty constructor for fromData and for callers that fill the fields through the setters.
     */
    public CourseIntroduceDataPogo() {
    }

    /**
     * Returns null rather than a half-filled object when data or its course is missing, so callers
     * must check the result. Example: a response with webUrl set but course null yields null, not
     * a copy holding only webUrl.
     */
    public static CourseIntroduceDataPogo fromData(CourseIntroduceData data) {
        CourseIntroduceDataPogo pogo = null;
        if (data != null && data.getCourse() != null) {
            pogo = new CourseIntroduceDataPogo();
            pogo.webUrl = data.getWebUrl();
            pogo.userRole = data.getUserRole();
            pogo.userTicket = data.getUserTicket();
            pogo.delete = data.getDelete();
            pogo.fromEc = data.getFromEc();
            // Course fields are read only after the null check above, so course is non-null here.
            CourseInfo course = data.getCourse();
            pogo.teacherRoomId = course.getTeacherRoomId();
            pogo.type = course.getType();
            pogo.title = course.getTitle();
            pogo.startTimestamp = course.getStartTimestamp();
            pogo.endTimestamp = course.getEndTimestamp();
            pogo.income = course.getIncome();
            pogo.detail = course.getDetail();
        }
        return pogo;
    }

    public String getDelete() {
        return delete;
    }

    public String getDetail() {
        return detail;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public String getFromEc() {
        return fromEc;
    }

    public String getIncome() {
        return income;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getTeacherRoomId() {
        return teacherRoomId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getUserTicket() {
        return userTicket;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setFromEc(String fromEc) {
        this.fromEc = fromEc;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setTeacherRoomId(String teacherRoomId) {
        this.teacherRoomId = teacherRoomId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is webUrl, userRole, userTicket, teacherRoomId, type, title,
        // startTimestamp, endTimestamp, income, delete, fromEc, detail. It differs from the
        // declaration order; only the match with the constructor below matters.
        dest.writeString(this.webUrl);
        dest.writeString(this.userRole);
        dest.writeString(this.userTicket);
        dest.writeString(this.teacherRoomId);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.startTimestamp);
        dest.writeString(this.endTimestamp);
        dest.writeString(this.income);
        dest.writeString(this.delete);
        dest.writeString(this.fromEc);
        dest.writeString(this.detail);
    }

    /**
     * Reads the strings back in exactly the writeToParcel order. Swapping two reads would, for
     * example, put income into endTimestamp without any error.
     */
    protected CourseIntroduceDataPogo(Parcel in) {
        this.webUrl = in.readString();
        this.userRole = in.readString();
        this.userTicket = in.readString();
        this.teacherRoomId = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.startTimestamp = in.readString();
        this.endTimestamp = in.readString();
        this.income = in.readString();
        this.delete = in.readString();
        this.fromEc = in.readString();
        this.detail = in.readString();
    }

    /**
     * Android uses this field to rebuild instances from a Parcel; newArray sizes arrays for typed
     * array reads.
     */
    public static final Parcelable.Creator<CourseIntroduceDataPogo> CREATOR = new Parcelable.Creator<CourseIntroduceDataPogo>() {
        @Override
        public CourseIntroduceDataPogo createFromParcel(Parcel source) {
            return new CourseIntroduceDataPogo(source);
        }

        @Override
        public CourseIntroduceDataPogo[] newArray(int size) {
            return new CourseIntroduceDataPogo[size];
        }
    };
}
