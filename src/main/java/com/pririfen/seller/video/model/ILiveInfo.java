/*
 * Exposes a live room's player URL, stream and room id.
 */
package com.pririfen.seller.video.model;

/**
 * LiveAdapter 调用的平台，需要提供相应的直播间信息。
 */

public interface ILiveInfo {

    String getPlayerUrl();

    String getStream();

    String getRoomId();
}
