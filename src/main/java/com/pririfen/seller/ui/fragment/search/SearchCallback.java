/*
 * Receives the outcome of an asynchronous search: the parsed result, and changes in whether a
 * request is still loading.
 */
package com.pririfen.seller.ui.fragment.search;

public interface SearchCallback<T> {
    void onResult(T result);

    void onLoadingChanged(boolean loading);
}
