/*
 * User-info response wrapping a CourseUserInfoData payload.
 */
package com.pririfen.seller.course.model.list;

import com.pririfen.seller.course.bean.list.CourseUserInfoData;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述: 用户信息
 */
public class CourseUserInfoBean extends ApiResponse {
    /**
     * Package-private, so same-package code can bypass the accessors.
     */
    CourseUserInfoData data;

    /**
     * Covariant override returning the user-info payload type.
     */
    @Override
    public CourseUserInfoData getData() {
        return data;
    }

    public void setData(CourseUserInfoData data) {
        this.data = data;
    }
}
