/*
 * Request carrying lastScripId, liveId and limit. liveId is a String here, unlike the int in
 * LiveDetailSend, so callers must convert between the two. limit stays 0 and both strings stay
 * null until their setters run.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class LiveScripSend extends ApiRequest {
    private String lastScripId;
    private String liveId;
    private int limit;

    public LiveScripSend(String path) {
        super(path);
    }

    public String getLastScripId() {
        return lastScripId;
    }

    public int getLimit() {
        return limit;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLastScripId(String lastScripId) {
        this.lastScripId = lastScripId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
