/*
 * Paging-only request: the url goes to ApiRequest unchanged, and page index and size are kept as
 * strings that stay null until their setters run.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class BookStoreMessageSend extends ApiRequest {
    private String pageIndex;
    private String pageSize;

    public BookStoreMessageSend(String url) {
        super(url);
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
