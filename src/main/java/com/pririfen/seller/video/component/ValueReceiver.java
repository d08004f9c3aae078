package com.pririfen.seller.video.component;

/**
 * Receiver that accepts one value of type T.
 */
public interface ValueReceiver<T> {
    void onAccept(T t);
}
