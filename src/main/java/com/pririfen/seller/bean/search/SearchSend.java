/*
 * Request parameters for a search call: the url suffix goes to ApiRequest's constructor, and
 * keywords, sort order, sort type, filters, price range, platform, paging and a correction flag
 * are held as strings set and read through plain accessors. Every field starts null and stays so
 * until its setter runs.
 */
package com.pririfen.seller.bean.search;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class SearchSend extends ApiRequest {
    /**
     * The suffix is passed up unchanged; this class adds nothing to the address.
     */
    public SearchSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String sort;
    private String keywords;
    private String h5Platform;
    private String filters;
    /**
     * priceMax and priceMin are strings, so nothing here checks that either is numeric or that the
     * minimum is below the maximum.
     */
    private String priceMax;
    private String priceMin;
    private String sortType;
    /**
     * Paging values are strings too, so numbers such as page 1 with size 20 must be converted to
     * "1" and "20" before the setters are called.
     */
    private String pageIndex;
    private String pageSize;
    private String isCorrection;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getH5Platform() {
        return h5Platform;
    }

    public void setH5Platform(String h5Platform) {
        this.h5Platform = h5Platform;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(String priceMax) {
        this.priceMax = priceMax;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getIsCorrection() {
        return isCorrection;
    }

    public void setIsCorrection(String isCorrection) {
        this.isCorrection = isCorrection;
    }
}
