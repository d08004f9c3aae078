/*
 * Typed wrapper for the course introduction response; getData narrows the ApiResponse accessor to
 * CourseIntroduceData.
 */
package com.pririfen.seller.course.model;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 课程介绍的数据
 */

public class CourseIntroduceReceive extends ApiResponse {
    private CourseIntroduceData data;

    @Override
    public CourseIntroduceData getData() {
        return data;
    }

    public void setData(CourseIntroduceData data) {
        this.data = data;
    }
}
