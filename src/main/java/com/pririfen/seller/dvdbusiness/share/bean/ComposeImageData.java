/*
 * Read-only holder of one url string; it has no setter, so only reflection fills it.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

public class ComposeImageData {
    private String url;

    public String getUrl() {
        return url;
    }
}
