/*
 * Request model built on ApiRequest that carries a page index, a teacher id and a data version,
 * all strings, each with a setter and a getter.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseSend extends ApiRequest {
    public CourseSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String pageIndex;
    private String teacherId;
    /**
     * data_version keeps its underscore name in the field and its accessors, and it is null until
     * setData_version runs.
     */
    private String data_version;

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getData_version() {
        return data_version;
    }
}
