/*
 * Generic callback that hands a single value of type T to onValue.
 */
package com.pririfen.seller.interfaces;

public interface ValueCallback2<T> {
    void onValue(T t);
}
