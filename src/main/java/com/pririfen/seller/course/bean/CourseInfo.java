/*
 * Read-only course summary whose seven fields, timestamps and income included, are all Strings
 * with no setters; nothing here parses or checks them, so callers convert timestamps and income
 * themselves.
 */
package com.pririfen.seller.course.bean;

public class CourseInfo {
    private String teacherRoomId;
    private String type;
    private String title;
    private String startTimestamp;
    private String endTimestamp;
    private String income;
    private String detail;

    public String getDetail() {
        return detail;
    }

    public String getEndTimestamp() {
        return endTimestamp;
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
}
