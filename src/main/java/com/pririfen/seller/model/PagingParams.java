/*
 * Paging request for one source id. It starts at page 1 with offset 0 and a page size of 20, and
 * afterwards only offset can change.
 */
package com.pririfen.seller.model;

/**
 * 请求分页的参数
 */
public class PagingParams {

    private int sourceId;

    private int offset;

    private int pageSize;

    private int pageNo;

    public PagingParams(int sourceId) {
        this.sourceId = sourceId;
        this.offset = 0;
        this.pageSize = 20;
        this.pageNo = 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getOffset() {
        return offset;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
