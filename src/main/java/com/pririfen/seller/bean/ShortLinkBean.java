package com.pririfen.seller.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;

/**
 * The reply of the short link service: code 0 and the short URL without its scheme.
 */
public class ShortLinkBean extends DVDSimlpleResult<Object> {
    private String shorturl;

    public String getShorturl() {
        return shorturl;
    }
}
