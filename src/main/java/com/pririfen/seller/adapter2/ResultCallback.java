/*
 * Reports an operation's success, or its failure with an integer code.
 */
package com.pririfen.seller.adapter2;

public interface ResultCallback {
    void onSuccess();

    /**
     * @param code 错误码
     */
    void onFailure(int code);
}
