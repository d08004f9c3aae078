package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.bean.HotCommand;

public class CourseSearchResultList {
    private HotCommand command;
    private String teacherName;
    private String startTime;
    private String readTimes;
    private String courseTitle;
    private String coursePrice;
    private int courseType;
    private String courseCover;

    public HotCommand getCommand() {
        return command;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getReadTimes() {
        return readTimes;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCourseCover() {
        return courseCover;
    }
}
