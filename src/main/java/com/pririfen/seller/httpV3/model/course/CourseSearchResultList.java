/*
 * One course search entry: a HotCommand plus teacher, start time, read count, title, price, type,
 * cover, id and share income fields, each with a getter and setter. Only courseType is a primitive
 * int; every other field is a reference that stays null until set.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.bean.HotCommand;

public class CourseSearchResultList {
    private HotCommand command;
    private String teacherName;
    /**
     * startTime is a string that gets no parsing or format check here.
     */
    private String startTime;
    private String readTimes;
    private String courseTitle;
    /**
     * The price is held as a string, so any arithmetic or formatting must parse it first and cope
     * with null or non-numeric text.
     */
    private String coursePrice;
    /**
     * As an int, courseType reads 0 when never set, so 0 cannot tell an unset type from a real
     * type 0.
     */
    private int courseType;
    private String courseCover;
    private String courseId;
    /**
     * shareIncome is text like the price, so parse it before comparing or adding.
     */
    private String shareIncome;
    private String teacherId;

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

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getShareIncome() {
        return shareIncome;
    }

    public void setShareIncome(String shareIncome) {
        this.shareIncome = shareIncome;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setCommand(HotCommand command) {
        this.command = command;
    }

    public void setReadTimes(String readTimes) {
        this.readTimes = readTimes;
    }
}
