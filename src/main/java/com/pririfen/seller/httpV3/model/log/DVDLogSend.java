/*
 * Request object carrying a log action and an info string; the URL suffix goes to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.log;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDLogSend extends ApiRequest {
    /**
     * These are action values a caller can pass to setAction; setAction itself accepts any string,
     * so nothing limits the action to these two.
     */
    public static final String ACTION_VLIVE_TX_CREATE_TIME = "vlive_tx_create_time";
    public static final String ACTION_VLIVE_QINIU_CREATE_TIME = "vlive_qiniu_create_time";
    public DVDLogSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String info;
    private String action;

    public void setInfo(String info) {
        this.info = info;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getInfo() {
        return info;
    }

    public String getAction() {
        return action;
    }
}
