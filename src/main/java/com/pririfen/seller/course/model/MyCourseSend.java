/*
 * Request parameters for the my-courses call: a data version and a page index, both sent as
 * strings, with the API method name passed to the ApiRequest constructor.
 */
package com.pririfen.seller.course.model;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 我的课程界面
 */
public class MyCourseSend extends ApiRequest {

    private String data_version;

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    private String pageIndex;

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public MyCourseSend(String method) {
        super(method);
    }
}
