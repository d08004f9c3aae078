/*
 * Request carrying cardName and its own data_version field. The overridden data_version accessors
 * use this class's field instead of ApiRequest's, so a value set through a base-class reference is
 * stored here. Both fields stay null until their setters run.
 */
package com.pririfen.seller.httpV3.model.idcard;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class IdCardListSend extends ApiRequest {

    public IdCardListSend(String path) {
        super(path);
    }

    private String cardName;

    private String data_version;

    public String getCardName() {
        return cardName;
    }

    @Override
    public String getData_version() {
        return data_version;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public void setData_version(String data_version) {
        this.data_version = data_version;
    }
}
