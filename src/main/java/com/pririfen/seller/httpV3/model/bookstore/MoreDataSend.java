/*
 * Request model built on ApiRequest with a caller-given URL suffix. It carries a page index and a
 * page size as strings, each read and written through its own plain setter and getter.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class MoreDataSend extends ApiRequest {
    public MoreDataSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String pageIndex;
    private String pageSize;

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }
}
