/*
 * Read-only card record with an id, a name, a cardId and cardHead and cardTail strings; the class
 * does not tie cardHead or cardTail to cardId and only returns what it holds.
 */
package com.pririfen.seller.httpV3.model.idcard;

public class IdCardDataList {
    private String id;
    private String cardName;
    private String cardHead;
    private String cardTail;
    private String cardId;

    public String getId() {
        return id;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardHead() {
        return cardHead;
    }

    public String getCardTail() {
        return cardTail;
    }

    public String getCardId() {
        return cardId;
    }
}
