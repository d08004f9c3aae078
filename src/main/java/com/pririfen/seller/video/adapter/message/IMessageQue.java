/*
 * Lifecycle of a room message queue: prepare and start both take the same parameter object,
 * entering and leaving a room report through an operation callback, and each sent message reports
 * through its own send callback.
 */
package com.pririfen.seller.video.adapter.message;

import com.pririfen.seller.video.adapter.DVDZBOperationCallBack;
import com.pririfen.seller.video.adapter.base.DVDZBMessageQueParams;
import com.pririfen.seller.video.model.message.DVDZBMessage;

/**
 * 消息队列
 */
public interface IMessageQue {

    void prepare(DVDZBMessageQueParams dvdzbMessageQueParams);

    void start(DVDZBMessageQueParams dvdzbMessageQueParams);

    void enterRoom(DVDZBOperationCallBack dvdzbOperationCallBack);

    void leaveRoom(DVDZBOperationCallBack dvdzbOperationCallBack);

    void sendMessage(DVDZBMessage dvdzbMessage, IMessageSendCallBack iMessageSendCallBack);

    void setMessageObserver(IMessageObserver iMessageObserver);
}
