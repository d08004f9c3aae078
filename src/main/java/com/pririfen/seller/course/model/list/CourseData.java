/*
 * Course payload combining three independent parts, a web URL string, a banner holder with its own
 * list, and a course section, plus the inherited message fields.
 */
package com.pririfen.seller.course.model.list;

import com.pririfen.seller.course.bean.list.CourseDataCourse;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class CourseData extends ApiResponseMsgData {

    private String webUrl;
    /**
     * Each part starts null and is set on its own, so callers should check them separately.
     */
    private CourseDataBanner banner;
    private CourseDataCourse course;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public CourseDataBanner getBanner() {
        return banner;
    }

    public void setBanner(CourseDataBanner banner) {
        this.banner = banner;
    }

    public CourseDataCourse getCourse() {
        return course;
    }

    public void setCourse(CourseDataCourse course) {
        this.course = course;
    }
}
