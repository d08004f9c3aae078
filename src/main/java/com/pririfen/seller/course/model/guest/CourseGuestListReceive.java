/*
 * Response wrapping a CourseGuestListData payload.
 */
package com.pririfen.seller.course.model.guest;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class CourseGuestListReceive extends ApiResponse {

    private CourseGuestListData data;

    /**
     * Covariant override exposing the guest-list payload type to callers directly.
     */
    @Override
    public CourseGuestListData getData() {
        return data;
    }

    public void setData(CourseGuestListData data) {
        this.data = data;
    }
}
