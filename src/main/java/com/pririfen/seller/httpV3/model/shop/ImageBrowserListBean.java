/*
 * Holds one read-only image address, big_img, exposed by its getter.
 */
package com.pririfen.seller.httpV3.model.shop;

public class ImageBrowserListBean {
    private String big_img;

    public String getBig_img() {
        return big_img;
    }
}
