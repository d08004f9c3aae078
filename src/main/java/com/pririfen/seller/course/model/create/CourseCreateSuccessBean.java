/*
 * Typed wrapper for the course creation response; getData returns CourseCreateSuccessData, which
 * holds the created course.
 */
package com.pririfen.seller.course.model.create;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 创建成功课程
 */

public class CourseCreateSuccessBean extends ApiResponse {
    CourseCreateSuccessData data;

    @Override
    public CourseCreateSuccessData getData() {
        return data;
    }

    public void setData(CourseCreateSuccessData data) {
        this.data = data;
    }

}
