/*
 * Holds a token string and its expires_in value, both as raw strings, so any expiry arithmetic
 * must parse them first.
 */
package com.pririfen.seller.bookstore.bean;

/**
 * 喜马拉雅认证
 */
public class XMLYToken {
    private String xmlyToken;
    private String expires_in;

    public String getXmlyToken() {
        return xmlyToken;
    }

    public void setXmlyToken(String xmlyToken) {
        this.xmlyToken = xmlyToken;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
