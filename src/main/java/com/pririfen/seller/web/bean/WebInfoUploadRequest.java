/*
 * An ApiRequest subtype carrying one traceMsg string; its protected constructor passes null to
 * ApiRequest, so only subclasses or same-package code can create it.
 */
package com.pririfen.seller.web.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class WebInfoUploadRequest extends ApiRequest {
    private String traceMsg;

    public String getTraceMsg() {
        return traceMsg;
    }

    public void setTraceMsg(String traceMsg) {
        this.traceMsg = traceMsg;
    }

    protected WebInfoUploadRequest() {
        super(null);
    }
}
