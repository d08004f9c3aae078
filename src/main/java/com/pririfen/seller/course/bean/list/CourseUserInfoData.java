/*
 * Response payload extending ApiResponseMsgData that nests a teacher profile and a page of courses
 * beside a share url; each nested object may be null.
 */
package com.pririfen.seller.course.bean.list;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class CourseUserInfoData extends ApiResponseMsgData {
    private String shareUrl;
    private CourseUserInfoTeacher teacher;
    private CourseDataCourse course;

    public CourseDataCourse getCourse() {
        return course;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public CourseUserInfoTeacher getTeacher() {
        return teacher;
    }
}
