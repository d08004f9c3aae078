/*
 * Receives the outcome of HttpCaller.onHttpCall: a parsed bean, the raw text when no bean came
 * out, or a failure.
 */
package com.pririfen.seller.mvp.temp.model;

public interface IOnCallListener<T> {
    void onSuccess(T data);

    void unsearchable(String data);

    void onFailure();
}
