/*
 * Error codes that WxAuthBridge passes to a listener's onFailure, negative values from -10000 to
 * -10003.
 */
package com.pririfen.seller.wxapi;

public class WxConstants {

    /** 未知异常 */
    public static final int ERR_UNKNOWN = -10000;

    /** 未安装微信 */
    public static final int ERR_WX_NOT_INSTALLED = -10001;

    /** 微信版本不支持 */
    public static final int ERR_WX_NOT_SUPPORT = -10002;

    /** 用户取消 */
    public static final int ERR_USER_CANCELED = -10003;

}
