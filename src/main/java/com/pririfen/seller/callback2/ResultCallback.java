/*
 * Callback contract that delivers a result value and toggles a loading indicator.
 */
package com.pririfen.seller.callback2;

public interface ResultCallback<T> {
    void onResult(T data);

    void onLoading(boolean show);
}
