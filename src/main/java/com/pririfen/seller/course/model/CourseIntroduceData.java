/*
 * Holds the payload of a course introduction response: a share link, the user's role and ticket
 * strings, a delete marker and the nested CourseInfo, plus the message fields inherited from
 * ApiResponseMsgData. CourseIntroduceReceive.getData returns it, and
 * CourseIntroduceDataPogo.convertFrom flattens it for Intent transport.
 */
package com.pririfen.seller.course.model;

import com.pririfen.seller.course.bean.CourseInfo;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 课程介绍的数据
 */

public class CourseIntroduceData extends ApiResponseMsgData {
    private String webUrl; // 分享链接
    private String userRole;
    private String userTicket;
    /**
     * May be null, and CourseIntroduceDataPogo.convertFrom then returns null instead of copying
     * the other fields.
     */
    private CourseInfo course;
    private String delete;

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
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

    public CourseInfo getCourse() {
        return course;
    }

    public void setCourse(CourseInfo course) {
        this.course = course;
    }

}
