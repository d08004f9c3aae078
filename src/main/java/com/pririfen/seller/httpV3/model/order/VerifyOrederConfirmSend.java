/*
 * Request object with six strings: bonusId, orderId, addressId, idcard, zipcode and note, each
 * null until its setter runs; the URL suffix goes to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.order;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VerifyOrederConfirmSend extends ApiRequest {
    public VerifyOrederConfirmSend(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * Nothing here requires any of these fields, so a caller that skips a setter leaves that field
     * null; ids such as orderId and addressId are text, so a numeric id is converted first, for
     * example "1024".
     */
    private String bonusId;
    private String orderId;
    private String addressId;
    private String idcard;
    private String zipcode;
    private String note;

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBonusId() {
        return bonusId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getNote() {
        return note;
    }
}
