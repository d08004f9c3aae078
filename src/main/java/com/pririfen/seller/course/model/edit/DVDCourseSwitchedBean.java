/*
 * Response to closing or opening a course forum, carrying a DVDCourseSwitchedData payload.
 */
package com.pririfen.seller.course.model.edit;

import com.pririfen.seller.course.bean.edit.DVDCourseSwitchedData;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述:  关闭或开启论坛返回值
 */
public class DVDCourseSwitchedBean extends ApiResponse {
    private DVDCourseSwitchedData data;

    /**
     * Overrides getData with the narrower payload type so no cast is needed.
     */
    @Override
    public DVDCourseSwitchedData getData() {
        return data;
    }

    public void setData(DVDCourseSwitchedData data) {
        this.data = data;
    }
}
