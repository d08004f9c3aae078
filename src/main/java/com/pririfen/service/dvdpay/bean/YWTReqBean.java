/*
 * Holds a single YWTReqData payload behind a getter and setter.
 */
package com.pririfen.service.dvdpay.bean;

public class YWTReqBean {
    private YWTReqData reqData;

    public YWTReqData getReqData() {
        return reqData;
    }

    public void setReqData(YWTReqData reqData) {
        this.reqData = reqData;
    }
}
