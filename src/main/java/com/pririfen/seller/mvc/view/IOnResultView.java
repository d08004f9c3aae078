/*
 * Adds a start hook to the result callback contract, so a view can react before a result arrives.
 */
package com.pririfen.seller.mvc.view;

public interface IOnResultView<T> extends IOnResult<T> {
    public void onStart();
}
