/*
 * Request for the smart search call. The caller passes the endpoint path to the constructor and
 * sets passwordContent to the copied clipboard text.
 */
package com.pririfen.seller.dvdbusiness.szy.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class SzySearchRequest extends ApiRequest {

    private String passwordContent;

    public SzySearchRequest(String url) {
        super(url);
    }

    public String getPasswordContent() {
        return passwordContent;
    }

    public void setPasswordContent(String passwordContent) {
        this.passwordContent = passwordContent;
    }
}
