/*
 * Typed wrapper for the teacher introduction response; getData returns CourseTeacherIntroData from
 * the list package in place of the generic data.
 */
package com.pririfen.seller.course.model.create;

import com.pririfen.seller.course.model.list.CourseTeacherIntroData;
import com.pririfen.seller.httpV3.model.ApiResponse;

public class CourseTeacherIntro extends ApiResponse {
    CourseTeacherIntroData data;

    @Override
    public CourseTeacherIntroData getData() {
        return data;
    }

    public void setData(CourseTeacherIntroData data) {
        this.data = data;
    }

}
