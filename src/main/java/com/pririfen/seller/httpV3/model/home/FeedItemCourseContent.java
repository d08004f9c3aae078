/*
 * Read-only course entry with twelve fields, each with a getter and no setter; nothing inside the
 * class assigns them, so a plain new instance reads null throughout.
 */
package com.pririfen.seller.httpV3.model.home;

/**
 * One course of a home feed item body (its left or right column).
 */
public class FeedItemCourseContent {
    private String position;
    private String courseCover;
    private String courseTitle;
    private String price;
    private String teacherName;
    private String readTimes;
    /**
     * Start and end appear twice, once as timestamps and once as times, all plain strings; nothing
     * here converts one form into the other or checks that they agree.
     */
    private String startTimestamp;
    private String endTimestamp;
    private String startTime;
    private String endTime;
    /**
     * serverTime sits beside the course times as one more string, so comparing it with the start
     * or end means the caller parses each value first.
     */
    private String serverTime;
    private FeedItemCommandData command;

    public String getPosition() {
        return position;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public FeedItemCommandData getCommand() {
        return command;
    }
}
