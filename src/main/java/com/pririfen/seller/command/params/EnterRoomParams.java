/*
 * Read-only pair of liveId and fromPush Strings; with no setters, both stay null unless filled
 * reflectively.
 */
package com.pririfen.seller.command.params;

public class EnterRoomParams {
    private String liveId;
    private String fromPush;

    public String getFromPush() {
        return fromPush;
    }

    public String getLiveId() {
        return liveId;
    }
}
