/*
 * Pairs a position with three image URL strings under the short names rUrl, tUrl and lUrl, and can
 * be serialized. The getters and setters keep the lower-case letter after get or set as written,
 * as in getrUrl.
 */
package com.pririfen.seller.bean.chatRoom;

import java.io.Serializable;

public class ImageUrlBean implements Serializable {
    private int position;
    private String rUrl, tUrl, lUrl;

    /**
     * Pinning the UID to 1 keeps Java serialization from rejecting stored instances only because
     * the class was recompiled; field changes still have to stay compatible with the stored form.
     */
    private static final long serialVersionUID = 1L;

    public ImageUrlBean(int position, String rUrl, String tUrl, String lUrl) {
        this.position = position;

        this.rUrl = rUrl;
        this.tUrl = tUrl;
        this.lUrl = lUrl;
    }

    public ImageUrlBean() {

    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getrUrl() {
        return rUrl;
    }

    public void setrUrl(String rUrl) {
        this.rUrl = rUrl;
    }

    public String gettUrl() {
        return tUrl;
    }

    public void settUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    public String getlUrl() {
        return lUrl;
    }

    public void setlUrl(String lUrl) {
        this.lUrl = lUrl;
    }
}
