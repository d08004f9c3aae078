package com.pririfen.seller.dvdbusiness.share.bean;

/**
 * Pairs a URL with a boolean selection flag named chose, which starts false as a Java field
 * default.
 */
public class MaterialShowBean {
    private boolean chose;
    private String url;

    public String getUrl() {
        return url;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
