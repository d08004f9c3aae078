/*
 * Holds ten Alipay order parameters and copies them into a new AlipayDetail through
 * createAlipayDetail, which builds a PayInfo, fills each field of the same name and attaches it as
 * detail.data.
 */
package com.pririfen.seller.httpV3.model.order;

import com.pririfen.seller.bean.AlipayDetail;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * The Alipay order parameters the server signed, in Alipay's own field names.
 */
public class AlipayDetailInfoData extends ApiResponseMsgData {
    private String app_id;
    private String biz_content;
    private String charset;
    private String format;
    private String method;
    private String notify_url;
    private String sign;
    private String sign_type;
    private String timestamp;
    private String version;

    public AlipayDetail createAlipayDetail() {
        AlipayDetail detail = new AlipayDetail();
        // PayInfo is an inner class, so it is created on the detail instance with detail.new; each
        // call yields a new AlipayDetail and PayInfo.
        AlipayDetail.PayInfo info = detail.new PayInfo();
        info.app_id = app_id;
        info.biz_content = biz_content;
        info.charset = charset;
        info.format = format;
        info.method = method;
        info.notify_url = notify_url;
        // Values, sign included, are copied as received with no null check, so a field missing
        // from the reply reaches PayInfo as null.
        info.sign = sign;
        info.sign_type = sign_type;
        info.timestamp = timestamp;
        info.version = version;
        detail.data = info;
        return detail;
    }
}
