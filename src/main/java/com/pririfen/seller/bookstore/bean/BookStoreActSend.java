/*
 * Request parameters for an act listing: an act id, a category and paging values, all strings,
 * with the url handed to ApiRequest.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class BookStoreActSend extends ApiRequest {
    private String actId;
    private String category;
    private String pageIndex;
    private String pageSize;

    /**
     * The url is passed up unchanged; every field stays null until its setter runs, and the
     * setters store values as given without checks.
     */
    public BookStoreActSend(String url) {
        super(url);
    }

    public String getActId() {
        return actId;
    }

    public String getCategory() {
        return category;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
