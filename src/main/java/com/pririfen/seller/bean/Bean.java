/*
 * Base response type carrying a result code, session key, shop URL and visitor status, exposed
 * through plain getters and setters for IContentResulCode.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.interfaces.IContentResulCode;

/**
 * All resp info data should extends this Bean.
 */
public class Bean implements IContentResulCode {


    /**
     * The fields are public, so they can be read and written directly as well as through the
     * accessors.
     */
    public int code;
    public String sess_key ;
    public String shop_url ;
    public int visitor_status ;

    public int getCode() {
        return code;
    }

    public String getSess_key() {
        return sess_key;
    }

    public String getShop_url() {
        return shop_url;
    }

    public int getVisitor_status() {
        return visitor_status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSess_key(String sess_key) {
        this.sess_key = sess_key;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public void setVisitor_status(int visitor_status) {
        this.visitor_status = visitor_status;
    }
}
