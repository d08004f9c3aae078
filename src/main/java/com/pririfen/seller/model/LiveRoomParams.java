/*
 * Mutable options for opening a live room: the room data, isFront defaulting to true and isH5Route
 * defaulting to false.
 */
package com.pririfen.seller.model;

import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;

/**
 * 直播间参数（用于V直播）
 */
public class LiveRoomParams {

    public DVDVLiveCreateData roomData;
    public boolean isFront = true;
    public boolean isH5Route = false;

    /**
     * The builder only sets roomData, so the flags keep their defaults unless assigned directly.
     * build returns the same instance on every call.
     */
    public static class Builder {
        private LiveRoomParams params;

        public Builder() {
            params = new LiveRoomParams();
        }


        public LiveRoomParams build() {
            return params;
        }

        public Builder setRoomData(DVDVLiveCreateData roomData) {
            params.roomData = roomData;
            return this;
        }
    }
}
