/*
 * Callback for status changes, given as a what code plus a status, and for thrown exceptions.
 */
package com.pririfen.seller.video.adapter.base;

public interface IStatusObserver {
    void onStatusChanged(int what, int status);
    void onExceptionThrow(Throwable throwable);
}
