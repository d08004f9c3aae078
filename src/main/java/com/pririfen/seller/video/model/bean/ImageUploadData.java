/*
 * Carries one url string with a getter and a setter.
 */
package com.pririfen.seller.video.model.bean;

public class ImageUploadData {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
