/*
 * Same three result callbacks as PayCallback, plus onMessage for a free-form message, which
 * AbstractPayCallback leaves empty.
 */
package com.pririfen.service.dvdpay.callback;

public interface PayResultListener {
    void onSuccess(String channel, String msg, String code);
    void onFailure(String channel, String msg, String code);
    void onCancel(String channel, String msg, String code);
    void onMessage(String msg);
}
