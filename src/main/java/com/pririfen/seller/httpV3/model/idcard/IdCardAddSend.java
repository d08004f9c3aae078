/*
 * Request object for adding a card, carrying cardName and cardId; the path goes to ApiRequest, and
 * both fields stay null until their setters run, with no format check on the number.
 */
package com.pririfen.seller.httpV3.model.idcard;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * Adds an ID card: the holder's name and the ID number.
 */
public class IdCardAddSend extends ApiRequest {

    public IdCardAddSend(String path) {
        super(path);
    }

    private String cardName;
    private String cardId;

    public String getCardName() {
        return cardName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
