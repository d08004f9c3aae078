/*
 * Menu request: the constructor passes its URL to ApiRequest, and a public constant holds the menu
 * path suffix.
 */
package com.pririfen.seller.httpV3.model.menu;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 菜单的请求对象
 *
 */

public class MenuSend extends ApiRequest {
    public static final String URL_SUFFIX_INDEX_MENU = "/mg/sale/index/getMenu";
    public MenuSend(String api_param_url) {
        super(api_param_url);
    }
}
