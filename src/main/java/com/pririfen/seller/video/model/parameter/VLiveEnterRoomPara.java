/*
 * Parameters for creating or entering a room, built only through the nested Builder because the
 * constructor is private. The fields are public and start as no room data, front camera and no H5
 * route.
 */
package com.pririfen.seller.video.model.parameter;

import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;

/**
 * 创建或进入房间需要的参数
 */
public class VLiveEnterRoomPara {
    public DVDVLiveCreateData vLiveRoomInfoData;
    public boolean isFront = true;
    public boolean isH5Route = false;

    private VLiveEnterRoomPara() {
    }

    public static class Builder {
        private VLiveEnterRoomPara para;

        public Builder() {
            para = new VLiveEnterRoomPara();
        }

        public Builder setVLiveRoomInfoData(DVDVLiveCreateData vLiveRoomInfoData) {
            para.vLiveRoomInfoData = vLiveRoomInfoData;
            return this;
        }

        public Builder setCameraIsFront(boolean isFront) {
            para.isFront = isFront;
            return this;
        }

        public Builder setIsH5Route(boolean isH5Route) {
            para.isH5Route = isH5Route;
            return this;
        }

        /**
         * Returns the same instance every call, so setters used after build still change objects
         * already returned.
         */
        public VLiveEnterRoomPara build() {
            return para;
        }
    }
}
