/*
 * Reports an operation's outcome: success, or failure with an integer error code.
 */
package com.pririfen.seller.video.adapter;

public interface DVDZBOperationCallBack {

    void onSuccess();

    void onFailure(int errorCode);
}
