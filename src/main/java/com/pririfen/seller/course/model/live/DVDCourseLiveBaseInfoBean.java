/*
 * Response for a live course's base info, pairing data_version with a DVDCourseLiveBaseInfoData
 * payload.
 */
package com.pririfen.seller.course.model.live;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDCourseLiveBaseInfoBean extends ApiResponse {
    private String data_version;
    private DVDCourseLiveBaseInfoData data;

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    /**
     * Covariant override so callers read course, user role and share info without a cast.
     */
    @Override
    public DVDCourseLiveBaseInfoData getData() {
        return data;
    }

    public void setData(DVDCourseLiveBaseInfoData data) {
        this.data = data;
    }
}
