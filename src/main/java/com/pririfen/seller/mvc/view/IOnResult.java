/*
 * Callback contract that reports whether the work succeeded and separately hands over its typed
 * result.
 */
package com.pririfen.seller.mvc.view;

public interface IOnResult<T> {

    /***
     * 是否成功
     *
     * @param isSuccess
     */
    void onFinish(boolean isSuccess);

    public void onResult(T result);

}
