/*
 * Read-only wrapper around one image URL string, null when absent.
 */
package com.pririfen.seller.template.bean;

public class ImageUrlListBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
