/*
 * Callback pair reporting whether joining a chat room succeeded or failed.
 */
package com.pririfen.seller.im.base.listener;

/**
 * 加入聊天室监听
 */
public interface IMJoinRoomListener {

    void onJoinSuccess();

    void onJoinError();

}
