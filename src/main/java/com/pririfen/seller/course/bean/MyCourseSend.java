/*
 * Request for one page of a course list, adding a page index and its own data version to the
 * ApiRequest built from the given key.
 */
package com.pririfen.seller.course.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * description:获取我的课程列表请求
 */

public class MyCourseSend extends ApiRequest {

    private String pageIndex;

    /**
     * ak is passed unchanged to the ApiRequest constructor.
     */
    public MyCourseSend(String ak) {
        super(ak);
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    private String data_version;


    /**
     * Both accessors use this class's own data_version field.
     */
    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }
}
