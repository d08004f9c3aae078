/*
 * Request object with limit, offset, q and type, each a String that stays null until set; the URL
 * suffix goes to ApiRequest as given.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDZBAnchorSearchRequest extends ApiRequest {
    public DVDZBAnchorSearchRequest(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * All four fields are text, so paging numbers are converted first, for example setLimit("20")
     * and setOffset("0").
     */
    private String limit;
    private String offset;
    private String q;
    private String type;

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getLimit() {
        return limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getOffset() {
        return offset;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getQ() {
        return q;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
