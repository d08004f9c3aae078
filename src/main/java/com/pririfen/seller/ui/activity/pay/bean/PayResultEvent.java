/*
 * Carries one callback string, which stays null until setCallback is called.
 */
package com.pririfen.seller.ui.activity.pay.bean;

public class PayResultEvent {
    private String callback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
