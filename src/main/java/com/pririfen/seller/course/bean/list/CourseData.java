/*
 * Course-list response data that combines a banner section, a course section and a web URL.
 * CourseBean wraps it, and the banner entries come from CourseDataBanner's list.
 */
package com.pririfen.seller.course.bean.list;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * CourseList    Data 部分
 */

public class CourseData extends ApiResponseMsgData {
    private CourseDataBanner banner;
    private CourseDataCourse course;

    /**
     * A plain string kept beside the two nested sections; it stays null until set.
     */
    private String webUrl;

    public CourseDataBanner getBanner() {
        return banner;
    }

    public CourseDataCourse getCourse() {
        return course;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setBanner(CourseDataBanner banner) {
        this.banner = banner;
    }

    public void setCourse(CourseDataCourse course) {
        this.course = course;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
