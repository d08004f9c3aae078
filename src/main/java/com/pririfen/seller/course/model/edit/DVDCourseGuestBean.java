/*
 * Response for editing guest teachers: a data_version string plus a DVDCourseGuestData payload
 * whose list holds the guest entries.
 */
package com.pririfen.seller.course.model.edit;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述:  编辑客座老师数据
 */
public class DVDCourseGuestBean extends ApiResponse {

    private String data_version;
    private DVDCourseGuestData data;

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    /**
     * Covariant override so callers read DVDCourseGuestData directly.
     */
    @Override
    public DVDCourseGuestData getData() {
        return data;
    }

    public void setData(DVDCourseGuestData data) {
        this.data = data;
    }
}
