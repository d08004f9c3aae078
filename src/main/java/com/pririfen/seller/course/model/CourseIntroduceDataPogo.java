/*
 * Flattens a CourseIntroduceData response into a Parcelable of ten strings so it can travel in an
 * Intent. convertFrom copies four top-level fields and six fields of the nested CourseInfo.
 * writeToParcel and the Parcel constructor then write and restore the same ten strings in the same
 * order. CREATOR is the hook Android uses to rebuild instances.
 */
package com.pririfen.seller.course.model;

import com.pririfen.seller.course.bean.CourseInfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * 课程介绍的数据，精简用于intent传输
 */
public class CourseIntroduceDataPogo implements Parcelable {
    private String webUrl; // 分享链接
    private String userRole;
    private String userTicket;
    private String teacherRoomId;
    private String type;
    private String title;
    private String startTimestamp;
    private String endTimestamp;
    private String income;
    private String delete;

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getTeacherRoomId() {
        return teacherRoomId;
    }

    public void setTeacherRoomId(String teacherRoomId) {
        this.teacherRoomId = teacherRoomId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserTicket() {
        return userTicket;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * Returns null when the response or its course is missing, so callers must check the result
     * before putting it into an Intent. Otherwise each string is copied as is, and the timestamps
     * and income are not parsed.
     */
    @Nullable
    public static CourseIntroduceDataPogo convertFrom(CourseIntroduceData receive) {
        // Checking the course here lets the copy below call its getters without another null
        // check. A response with data but no course gives null, not a half-filled object.
        if (receive == null || receive.getCourse() == null) return null;
        CourseIntroduceDataPogo dataPogo = new CourseIntroduceDataPogo();
        dataPogo.webUrl = receive.getWebUrl();
        dataPogo.userRole = receive.getUserRole();
        dataPogo.userTicket = receive.getUserTicket();
        dataPogo.delete = receive.getDelete();
        CourseInfo course = receive.getCourse();
        dataPogo.teacherRoomId = course.getTeacherRoomId();
        dataPogo.type = course.getType();
        dataPogo.title = course.getTitle();
        dataPogo.startTimestamp = course.getStartTimestamp();
        dataPogo.endTimestamp = course.getEndTimestamp();
        dataPogo.income = course.getIncome();

        return dataPogo;
    }

    /**
     * Public no-argument constructor, used by convertFrom and by callers that fill the fields
     * through the setters.
     */
    public CourseIntroduceDataPogo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or moving a field on one side only shifts every later value; for example,
     * swapping type and title here would restore the title into type. writeString accepts null, so
     * missing fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
    }

    /**
     * Restores an instance from a Parcel written by writeToParcel, reading the ten strings in
     * exactly the written order.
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
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel when unpacking an extra
     * of this type and newArray when unpacking arrays of it.
     */
    public static final Creator<CourseIntroduceDataPogo> CREATOR = new Creator<CourseIntroduceDataPogo>() {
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
