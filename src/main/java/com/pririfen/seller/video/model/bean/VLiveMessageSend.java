/*
 * Request object that hands its URL to ApiRequest and carries a liveId plus two show-time strings.
 * Each of these has a getter and a setter that store the value unchanged.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveMessageSend extends ApiRequest {
    private String liveId;
    /**
     * showEtime and showStime are kept as plain strings; the class never parses them or checks
     * their format or order.
     */
    private String showEtime;
    private String showStime;

    public VLiveMessageSend(String url) {
        super(url);
    }

    public String getLiveId() {
        return this.liveId;
    }

    public String getShowEtime() {
        return this.showEtime;
    }

    public String getShowStime() {
        return this.showStime;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setShowEtime(String showEtime) {
        this.showEtime = showEtime;
    }

    public void setShowStime(String showStime) {
        this.showStime = showStime;
    }
}
