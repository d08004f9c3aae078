/*
 * Holds the adviser block of the index data as two strings, a pop-up flag and a URL, and marks it
 * as IndexData.
 */
package com.pririfen.seller.index.request.bean;

public class DVDAdviserInfo implements IndexData {
    private String needPop;
    private String url;

    public String getNeedPop() {
        return needPop;
    }

    public String getUrl() {
        return url;
    }

    public void setNeedPop(String str) {
        this.needPop = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
