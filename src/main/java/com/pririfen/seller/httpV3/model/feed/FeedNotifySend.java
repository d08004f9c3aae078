/*
 * Request parameters for the notification query.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedNotifySend extends ApiRequest {
    public FeedNotifySend(String call) {
        super(call);
    }

    /**
     * Defaults to the string "3", so a type is sent even when the caller never sets one.
     */
    private String notify_type = String.valueOf(3);

    public String getNotify_type() {
        return notify_type;
    }
    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }
}
