/*
 * Base-info payload for a live course grouping three parts: the course record, the user role, and
 * the share info with its top list and command.
 */
package com.pririfen.seller.course.model.live;

import com.pririfen.seller.course.bean.live.DVDCourseUserRole;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.io.Serializable;

/**
 * Implementing Serializable lets the payload go through Java serialization, which also needs every
 * non-null field value to be Serializable; DVDCourseShareInfo is, and the other two types must be
 * too.
 */
public class DVDCourseLiveBaseInfoData extends ApiResponseMsgData implements Serializable {

    private DVDCourseLiveBaseInfoCourse course;
    private DVDCourseUserRole user;
    private DVDCourseShareInfo shareInfo;

    public DVDCourseLiveBaseInfoCourse getCourse() {
        return course;
    }

    public void setCourse(DVDCourseLiveBaseInfoCourse course) {
        this.course = course;
    }

    public DVDCourseUserRole getUser() {
        return user;
    }

    public void setUser(DVDCourseUserRole user) {
        this.user = user;
    }

    public DVDCourseShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(DVDCourseShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
