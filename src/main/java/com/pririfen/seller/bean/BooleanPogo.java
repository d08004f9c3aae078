/*
 * Null-safe helpers that test whether a string equals "1" or "0". Any other value, null included,
 * is neither true nor false.
 */
package com.pririfen.seller.bean;

import android.text.TextUtils;

/**
 * 全局共用的做布尔比较的类,主要是跟String类型的0,1做比较
 */
public class BooleanPogo {
    //对应于String类型的0,1
    public static String truePogo = "1";
    public static String falsePogo = "0";

    public static boolean isFalsePogo(String value) {
        return (TextUtils.equals(value, falsePogo));
    }


    public static boolean isTruePogo(String value) {
        return (TextUtils.equals(value, truePogo));
    }

}
