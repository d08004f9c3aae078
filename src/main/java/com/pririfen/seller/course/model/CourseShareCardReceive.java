/*
 * Typed wrapper for the share card response; getData returns CourseShareCardData, which
 * CourseShareCardDataPogo.convertFrom unpacks after its null checks.
 */
package com.pririfen.seller.course.model;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 课程分享界面的数据
 */

public class CourseShareCardReceive extends ApiResponse {
    private CourseShareCardData data;

    @Override
    public CourseShareCardData getData() {
        return data;
    }

    public void setData(CourseShareCardData data) {
        this.data = data;
    }
}
