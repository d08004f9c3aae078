/*
 * Course endpoint response: a data_version string plus a CourseData payload that bundles the web
 * URL, banner and course section.
 */
package com.pririfen.seller.course.model.list;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述: 课程接口返回值
 */
public class CourseBean extends ApiResponse {
    private String data_version;
    private CourseData data;

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    /**
     * Covariant override returning CourseData.
     */
    @Override
    public CourseData getData() {
        return data;
    }

    public void setData(CourseData data) {
        this.data = data;
    }
}
