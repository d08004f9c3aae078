/*
 * Reports only whether a share succeeded or failed, with no details of the cause.
 */
package com.pririfen.seller.share.model;

public interface ShareResultListener {
    void onSuccess();

    void onFailure();
}
