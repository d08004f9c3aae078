/*
 * Request naming a live broadcast by liveId, with a type and a context string, on top of the URL
 * suffix given to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.vlive;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDReloadPublishSend extends ApiRequest {
    public DVDReloadPublishSend(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * A String here but an int in DVDVLiveCreateData, so for live 42 pass String.valueOf(42),
     * which gives "42".
     */
    private String liveId;
    private String type;
    private String context;

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getType() {
        return type;
    }

    public String getContext() {
        return context;
    }
}
