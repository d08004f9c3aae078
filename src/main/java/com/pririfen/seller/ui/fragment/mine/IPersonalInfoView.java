/*
 * Callback for a request: a typed result, then a finish flag marking failure.
 */
package com.pririfen.seller.ui.fragment.mine;

public interface IPersonalInfoView<T> {
    void onHttpSuccess(T newBean);
    void onFinish(boolean isError);
}
