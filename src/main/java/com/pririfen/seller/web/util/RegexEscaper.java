/*
 * Provides a static escape over a fixed list of regex metacharacters, called by HybridInterceptor
 * before compiling rule patterns.
 */
package com.pririfen.seller.web.util;

import android.text.TextUtils;

/**
 * 对用于正则匹配的字符串转义
 */

public class RegexEscaper {

    /**
     * 需要作正则转义的字符
     */
    private static final String[] charEscapeBefore = new String[]{"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};


    /**
     * 对字符串进行正则转义（仅在src为空时执行）
     * @param src
     * @return
     */
    public static String escape(String src) {
        // The replacement loop sits inside the empty-input branch, so any non-empty string, e.g.
        // a.b, comes back unchanged.
        if (TextUtils.isEmpty(src)) {
            for (String  c : charEscapeBefore){
                if (src.contains(c)) {
                    src = src.replace(c, "\\" + c);
                }
            }
        }
        return src;
    }

}
