/*
 * Extra info for a chat message, wrapped under info and renderable as JSON.
 */
package com.pririfen.seller.course.model.live;

import com.google.gson.Gson;

/**
 * 描述:  消息附加信息
 */
public class IMMessageExtraInfo {

    private IMMessageExtraInfoData info;

    public IMMessageExtraInfoData getInfo() {
        return info;
    }

    public void setInfo(IMMessageExtraInfoData info) {
        this.info = info;
    }

    /**
     * Builds a fresh Gson per call and returns null if serialization throws; with default settings
     * null fields are omitted, so an unset info gives {}.
     */
    public String toJsonString() {
        String raw = null;
        try {
            Gson gson = new Gson();
            raw = gson.toJson(this);
        } catch (Exception ignore) {
        }
        return raw;
    }

}
