/*
 * Outcome of one send, passing back the message and its type, plus the cause on error.
 */
package com.pririfen.seller.video.adapter.message;

import com.pririfen.seller.video.model.message.DVDZBMessage;

public interface IMessageSendCallBack {
    void onSuccess(DVDZBMessage message, int messageType);
    void onError(DVDZBMessage message, int messageType, Throwable throwable);
}
