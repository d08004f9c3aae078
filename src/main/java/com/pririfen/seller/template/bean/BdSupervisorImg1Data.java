/*
 * Child data for one item of the BdSupervisorImg1Bean template. It adds six string fields to the
 * FeedItemTemplateChild base, covering course count, price, start time, teacher, tickets and time
 * status, each with a plain accessor. No value is parsed, validated or formatted here, so numbers
 * and times stay as the text received.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;

/**
 * 校长说----待讲课程Data
 */
public class BdSupervisorImg1Data extends FeedItemTemplateChild {

    private String courseNum;
    private String coursePrice;
    /**
     * Raw text, so the time format is whatever the source supplied and is left to the reader to
     * interpret.
     */
    private String startTime;
    private String teacherName;
    private String ticketNum;
    /**
     * Read back unchanged, so the meaning of each status value is decided by the code that
     * displays it.
     */
    private String timeStatus;

    public String getCourseNum() {
        return courseNum;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }
}
