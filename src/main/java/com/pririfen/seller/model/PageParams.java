/*
 * Paging settings: pageNo, offset and step come from the constructor, while pageSize and sortOrder
 * start at 20 and 1 and can be changed with their setters.
 */
package com.pririfen.seller.model;

/**
 * 分页参数
 */
public class PageParams {
    /**
     * 页码
     */
    private int pageNo = 1;

    private int offset = 0;

    /**
     * 分页大小
     */
    private int pageSize = 20;

    private int step = 1;

    /**
     * 排序类型
     */
    private int sortOrder = 1;

    /**
     * The constructor overwrites the initial values of pageNo, offset and step, so only pageSize
     * and sortOrder keep their declared defaults.
     */
    public PageParams(int pageNo, int offset, int step) {
        this.pageNo = pageNo;
        this.offset = offset;
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
