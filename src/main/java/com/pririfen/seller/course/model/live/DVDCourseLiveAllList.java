/*
 * Response for the full live-course list, pairing a data_version string with a
 * DVDCourseLiveAllListData payload.
 */
package com.pririfen.seller.course.model.live;

import com.pririfen.seller.course.bean.live.DVDCourseLiveAllListData;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDCourseLiveAllList extends ApiResponse {
    private String data_version;
    private DVDCourseLiveAllListData data;

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    /**
     * Overrides getData with the list payload type so callers need no cast.
     */
    @Override
    public DVDCourseLiveAllListData getData() {
        return data;
    }

    public void setData(DVDCourseLiveAllListData data) {
        this.data = data;
    }
}
