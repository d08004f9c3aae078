/*
 * Request object carrying one pageId string, null until setPageId runs; the URL suffix goes to
 * ApiRequest.
 */
package com.pririfen.seller.httpV3.model.material;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class MaterialShareCardSend extends ApiRequest {
    public MaterialShareCardSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String pageId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
