/*
 * Names of request parameters and a local file name shared across the app's HTTP code.
 */
package com.pririfen.seller.constant;

public class RequestName {
    /** 用户sess_key */
    public static final String SESS_KEY = "sess_key";
    /** 支付ID */
    public static final String PAY_ID = "pay_id";
    /** 本地地址文件 */
    public static final String ADDRESS_FILE_NAME = "address.txt";
}
