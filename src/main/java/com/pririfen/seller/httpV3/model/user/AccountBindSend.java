/*
 * Account-binding request that stores its own data_version value.
 */
package com.pririfen.seller.httpV3.model.user;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class AccountBindSend extends ApiRequest {
    private String data_version;

    /**
     * Overrides ApiRequest's data_version accessors so that reads and writes use this class's
     * field.
     */
    @Override
    public String getData_version() {
        return data_version;
    }

    @Override
    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    /**
     * Protected and passes a null endpoint suffix, so only subclasses or code in the same package
     * can create it.
     */
    protected AccountBindSend() {
        super(null);
    }
}
