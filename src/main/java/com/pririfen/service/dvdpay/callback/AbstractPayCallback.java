/*
 * Leaves onMessage empty, so subclasses implement only the three result callbacks.
 */
package com.pririfen.service.dvdpay.callback;

public abstract class AbstractPayCallback implements PayResultListener {
    @Override
    public void onMessage(String msg){}
}
