/*
 * Request model built on ApiRequest for a course search, carrying page, page size, keywords,
 * search type and a data version, all as strings.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseSearchRequest extends ApiRequest {
    public CourseSearchRequest(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * page is null until setPage runs; no default page number is applied here.
     */
    private String page;
    private String pageSize;
    private String keywords;
    private String searchType;
    /**
     * data_version is written through setData_version and has no getter in this class, so it
     * cannot be read back through this class.
     */
    private String data_version;

    public String getPage() {
        return page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }
}
