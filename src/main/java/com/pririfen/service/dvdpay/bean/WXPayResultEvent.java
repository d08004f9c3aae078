package com.pririfen.service.dvdpay.bean;

/**
 * The outcome of a WeChat payment: 100 paid, 101 cancelled, 102 failed.
 */
public class WXPayResultEvent {
    private final int resultCode;

    public WXPayResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
