/*
 * Receives a payment outcome as success, failure or cancel, each with channel, message and code.
 */
package com.pririfen.service.dvdpay.callback;

public interface PayCallback {
    void onSuccess(String channel, String msg, String code);
    void onFailure(String channel, String msg, String code);
    void onCancel(String channel, String msg, String code);
}
