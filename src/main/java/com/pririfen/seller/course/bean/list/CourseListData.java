/*
 * Read-only entry of a course list: id, image url, title, teacher, pv, type and start and end
 * timestamps as Strings, plus a nested CourseListDataCmd. With no setters, the command may be
 * null, so read getCommand().getContent() only after a null check.
 */
package com.pririfen.seller.course.bean.list;

public class CourseListData {
    private String id;
    private String imageUrl;
    private String title;
    private String teacher;
    private String pv;
    private String type;
    private CourseListDataCmd command;
    private String endTimestamp;
    private String startTimestamp;

    public CourseListDataCmd getCommand() {
        return command;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPv() {
        return pv;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
