/*
 * Typed wrapper for the course deletion response; getData overrides the ApiResponse accessor so
 * callers get CourseDeleteData without a cast.
 */
package com.pririfen.seller.course.model.delete;

import com.pririfen.seller.course.bean.delete.CourseDeleteData;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class CourseDeleteBean extends ApiResponse {
    private CourseDeleteData data;

    @Override
    public CourseDeleteData getData() {
        return data;
    }

    public void setData(CourseDeleteData data) {
        this.data = data;
    }
}
