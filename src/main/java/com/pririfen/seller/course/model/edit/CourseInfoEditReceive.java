/*
 * Wraps a CourseInfoData payload as an ApiResponse.
 */
package com.pririfen.seller.course.model.edit;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述:  课程信息（教师简介）
 */
public class CourseInfoEditReceive extends ApiResponse {

    private CourseInfoData data;

    /**
     * Narrows the inherited getData return type so callers get CourseInfoData without a cast.
     */
    @Override
    public CourseInfoData getData() {
        return data;
    }

    public void setData(CourseInfoData data) {
        this.data = data;
    }
}
