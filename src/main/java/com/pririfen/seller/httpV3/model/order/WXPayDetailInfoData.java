/*
 * Holds the seven WeChat pay fields and copies them into a new PayReq through createPayReq, one
 * field to one field with no checks, so a value missing from the reply reaches PayReq as null.
 */
package com.pririfen.seller.httpV3.model.order;

import com.google.gson.annotations.SerializedName;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * The WeChat pay order the server prepared, in WeChat's own field names.
 */
public class WXPayDetailInfoData extends ApiResponseMsgData {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageValue, and Gson's SerializedName
     * maps the "package" key onto it.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public PayReq createPayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        return req;
    }
}
