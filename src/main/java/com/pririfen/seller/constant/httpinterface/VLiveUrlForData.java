package com.pririfen.seller.constant.httpinterface;

/**
 * 视频直播数据url地址
 */
public interface VLiveUrlForData extends BaseUrlForData {
    //视频直播进入房间前
    String vLiveRoom = "https://app.shop.example/api/vLive/room?format=json";
}
