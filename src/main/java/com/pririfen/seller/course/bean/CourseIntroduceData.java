/*
 * Payload of a course introduction response: a CourseInfo plus string fields for web URL, user
 * role, user ticket, delete and fromEc, on top of the common message data. Every field is a plain
 * getter and setter pair with no checks. CourseIntroduceDataPogo.fromData copies all of it into a
 * Parcelable form and needs course to be non-null to do so.
 */
package com.pririfen.seller.course.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class CourseIntroduceData extends ApiResponseMsgData {
    private CourseInfo course;
    private String webUrl;
    private String userRole;
    private String userTicket;
    private String delete;
    private String fromEc;

    public CourseInfo getCourse() {
        return course;
    }

    public String getDelete() {
        return delete;
    }

    public String getFromEc() {
        return fromEc;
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

    public void setCourse(CourseInfo course) {
        this.course = course;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public void setFromEc(String fromEc) {
        this.fromEc = fromEc;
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
}
