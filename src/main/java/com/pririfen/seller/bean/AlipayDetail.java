/*
 * Response bean whose data holds the Alipay app payment parameters. Field names keep the server's
 * snake_case keys, and every value is a string.
 */
package com.pririfen.seller.bean;

/**
 * 支付宝支付信息小json获取
 */
public class AlipayDetail extends Bean {
    public PayInfo data;
    public class PayInfo{
        public String app_id;
        public String biz_content;
        public String charset;
        public String format;
        public String method;
        public String notify_url;
        public String sign;
        public String sign_type;
        public String timestamp;
        public String version;

    }
}
