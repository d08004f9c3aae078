/*
 * String codes for share platforms and share states; both groups reuse "0" to "3", so a code means
 * something only alongside the field holding it.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

public class ShareCallbackContract {
    public static final String WX_MOMENT = "0";
    public static final String WX = "1";
    public static final String QQ = "2";
    public static final String QQ_ZONE = "3";

    public static final String CLICK = "0";
    public static final String SUCCESS = "1";
    public static final String FAILED = "2";
    public static final String CANCEL = "3";

}
