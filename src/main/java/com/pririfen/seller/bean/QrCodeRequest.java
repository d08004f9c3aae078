/*
 * A request to a URL suffix that adds one text field, code, to what ApiRequest carries.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class QrCodeRequest extends ApiRequest {
    public QrCodeRequest(String urlSuffix) {
        super(urlSuffix);
    }

    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
