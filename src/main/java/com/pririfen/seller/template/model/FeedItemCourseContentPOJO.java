/*
 * Carries one course card's fields as plain strings, copied from the HTTP model
 * FeedItemCourseContent by the static convertFrom overloads. The nested command is converted
 * through FeedItemCommandDataPOJO.convertFrom. Instances are Comparable, so a list of courses can
 * be sorted by the numeric value of their position string. The timestamps and times are stored
 * exactly as received and are never parsed here.
 */
package com.pririfen.seller.template.model;

import android.support.annotation.Nullable;

import com.pririfen.seller.httpV3.model.home.FeedItemContent;
import com.pririfen.seller.httpV3.model.home.FeedItemCourseContent;

public class FeedItemCourseContentPOJO implements Comparable<FeedItemCourseContentPOJO> {
    /**
     * Kept as text but read as an integer by compareTo, so it should hold a decimal number for the
     * ordering to mean anything.
     */
    private String position;
    private String courseCover;
    private String courseTitle;
    private String price;
    private String teacherName;
    private String readTimes;
    private String startTimestamp;
    private String endTimestamp;
    private String startTime;
    private String endTime;
    private String serverTime;
    private FeedItemCommandDataPOJO command;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(String readTimes) {
        this.readTimes = readTimes;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public FeedItemCommandDataPOJO getCommand() {
        return command;
    }

    public void setCommand(FeedItemCommandDataPOJO command) {
        this.command = command;
    }

    @Override
    public int compareTo(FeedItemCourseContentPOJO o) {
        // Orders by position difference: this "3" against other "5" gives 3 - 5 = -2, so this
        // sorts first. If either position is null or not a decimal integer, Integer.valueOf
        // throws. The exception is printed and caught, and offset stays 0, so such an item ties
        // with whatever it is compared to.
        int offset = 0;
        try {
            int tPosition = Integer.valueOf(o.getPosition());
            offset = Integer.valueOf(this.position) - tPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }

    @Nullable
    public static FeedItemCourseContentPOJO convertFrom(FeedItemCourseContent in) {
        // A null source yields null instead of an empty POJO, as @Nullable marks, so callers must
        // check the result.
        if (in == null) {
            return null;
        }
        FeedItemCourseContentPOJO out = new FeedItemCourseContentPOJO();
        out.setPosition(in.getPosition());
        out.setCourseCover(in.getCourseCover());
        out.setCourseTitle(in.getCourseTitle());
        out.setPrice(in.getPrice());
        out.setTeacherName(in.getTeacherName());
        out.setReadTimes(in.getReadTimes());
        out.setStartTimestamp(in.getStartTimestamp());
        out.setEndTimestamp(in.getEndTimestamp());
        out.setStartTime(in.getStartTime());
        out.setEndTime(in.getEndTime());
        out.setServerTime(in.getServerTime());
        // The command is rebuilt as a FeedItemCommandDataPOJO rather than kept as the HTTP model
        // type.
        out.setCommand(FeedItemCommandDataPOJO.convertFrom(in.getCommand()));
        return out;
    }

    @Nullable
    public static FeedItemCourseContentPOJO convertFrom(FeedItemContent feedItemContent, FeedItemCourseContent in) {
        // This overload uses feedItemContent only as a gate: it returns null when the content or
        // its body is missing and copies nothing from it. It does not check in, so in must be
        // non-null whenever the body exists. The fields it copies match the one-argument overload.
        if (feedItemContent == null || feedItemContent.getBody() == null) {
            return null;
        }
        FeedItemCourseContentPOJO out = new FeedItemCourseContentPOJO();
        out.setPosition(in.getPosition());
        out.setCourseCover(in.getCourseCover());
        out.setCourseTitle(in.getCourseTitle());
        out.setPrice(in.getPrice());
        out.setTeacherName(in.getTeacherName());
        out.setReadTimes(in.getReadTimes());
        out.setStartTimestamp(in.getStartTimestamp());
        out.setEndTimestamp(in.getEndTimestamp());
        out.setStartTime(in.getStartTime());
        out.setEndTime(in.getEndTime());
        out.setCommand(FeedItemCommandDataPOJO.convertFrom(in.getCommand()));
        out.setServerTime(in.getServerTime());
        return out;
    }
}
