/*
 * Holds a fixed set of API path strings in a public list, filled once in the static initializer
 * when the class is first used. The entries are paths without a host.
 */
package com.pririfen.seller.httpV3;

import java.util.ArrayList;
import java.util.List;

public class URLWhitelistConstants {

    public static final List<String> URL_WHITE_LIST = new ArrayList<>();

    static {
        URL_WHITE_LIST.add("/user/login");
        URL_WHITE_LIST.add("/mg/user/weixin/login");
        URL_WHITE_LIST.add("/user/exists");
        URL_WHITE_LIST.add("/user/reset");
        URL_WHITE_LIST.add("/user/captcha");
        URL_WHITE_LIST.add("/app/updateV2");
        URL_WHITE_LIST.add("/app/register");
        URL_WHITE_LIST.add("/user/logout");
        URL_WHITE_LIST.add("/m/index/sign");

    }


}
