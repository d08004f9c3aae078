/*
 * Extends the result-and-loading callback with a parameterless onStart notification.
 */
package com.pririfen.seller.callback2;

public interface StartCallback<T> extends ResultCallback<T> {
    void onStart();
}
