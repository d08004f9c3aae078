/*
 * Receives each incoming message; extending MessageType gives implementers the type constants
 * directly.
 */
package com.pririfen.seller.video.adapter.message;

import com.pririfen.seller.video.model.message.DVDZBMessage;

public interface IMessageObserver extends MessageType {

    void onReceiveMessage(DVDZBMessage message);

}
