/*
 * Generic callback that receives one value of type T.
 */
package com.pririfen.seller.interfaces;

public interface IReceiver<T> {
    void onReceive(T data);
}
