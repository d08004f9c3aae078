/*
 * A request to the given URL that adds one text field, elements, to what ApiRequest carries.
 */
package com.pririfen.seller.advertisement;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class InitSend extends ApiRequest {
    private String elements;

    public InitSend(String url) {
        super(url);
    }

    public String getElements() {
        return elements;
    }

    public void setElements(String elements) {
        this.elements = elements;
    }
}
