/*
 * Wraps a HashMap of header names to values; getHeader returns null for an empty or null key or an
 * empty map, otherwise the stored value or null.
 */
package com.pririfen.seller.web.util;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * H5页面请求头映射
 */
public class HeaderMap {
    private HashMap<String, String> headers;

    public HeaderMap() {
        headers = new HashMap<>();
    }


    public String getHeader(String key) {
        String header = null;
        if (headers.size() > 0 && !TextUtils.isEmpty(key)) {
            header = headers.get(key);
        }
        return header;
    }

}
