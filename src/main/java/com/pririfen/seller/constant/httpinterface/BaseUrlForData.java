package com.pririfen.seller.constant.httpinterface;

import com.pririfen.seller.global.GlobalConfig;

/**
 * 接口地址
 */
public interface BaseUrlForData {
    /**
     * 请求地址
     */
    public static String PATH = GlobalConfig.getConfig().getApiBaseUrl();
}
