/*
 * Request object with an int type, a detailId string and an int cancel; the URL suffix goes to
 * ApiRequest.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class LiveCollectSend extends ApiRequest {
    public LiveCollectSend(String urlSuffix) {
        super(urlSuffix);
    }

    private int type;
    private String detailId;
    /**
     * cancel is an int, not a boolean, and reads 0 when never set, so a request built without
     * calling setCancel carries 0.
     */
    private int cancel;

    public void setType(int type) {
        this.type = type;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setCancel(int cancel) {
        this.cancel = cancel;
    }

    public int getType() {
        return type;
    }

    public String getDetailId() {
        return detailId;
    }

    public int getCancel() {
        return cancel;
    }
}
