/*
 * Serializable request that carries a live room id, with the endpoint suffix supplied to
 * ApiRequest by the caller.
 */
package com.pririfen.seller.httpV3.model.vlive.create;

import com.pririfen.seller.httpV3.model.ApiRequest;

import java.io.Serializable;

public class DVDVLiveRoomInfoSend extends ApiRequest implements Serializable {

    private static final long serialVersionUID = 1579387214233713396L;
    /**
     * Stays 0 until setLiveId is called, so a request sent without it carries 0.
     */
    private int liveId;

    public DVDVLiveRoomInfoSend(String apiSuffixUrl) {
        super(apiSuffixUrl);
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }
}
