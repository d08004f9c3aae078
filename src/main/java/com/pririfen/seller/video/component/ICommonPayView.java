/*
 * Callback passing a clicked view id and its item of type T.
 */
package com.pririfen.seller.video.component;

public interface ICommonPayView<T> {

    void onPayCallBack(int viewId,  T vLiveBonus);
}
