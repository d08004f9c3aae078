/*
 * Listener for payment error, success and finish, each tagged with an int type.
 */
package com.pririfen.seller.video.component;

public interface PayCallBack {

    void onPayError(int type);

    void onPaySuccess(int type);

    void onPayFinish(int type, boolean success);

}
