/*
 * Response that reports whether the user is followed, wrapping a UserFollowData payload.
 */
package com.pririfen.seller.course.model.homepage;

import com.pririfen.seller.course.bean.homepage.UserFollowData;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述: 判断用户是否关注
 */
public class UserFollowBean extends ApiResponse {
    private UserFollowData data;

    /**
     * Returns the narrower payload type in place of the inherited one.
     */
    @Override
    public UserFollowData getData() {
        return data;
    }

    public void setData(UserFollowData data) {
        this.data = data;
    }
}
