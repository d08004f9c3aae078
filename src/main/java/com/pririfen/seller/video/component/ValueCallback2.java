/*
 * Callback that receives a single value of type T.
 */
package com.pririfen.seller.video.component;

public interface ValueCallback2<T> {
    void onValue(T value);
}
