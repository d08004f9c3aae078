/*
 * Declares a live-room message channel: start and stop a stream, register a listener for incoming
 * messages, send a message with a result callback, and set the room config.
 */
package com.pririfen.seller.live.message;

import com.pririfen.seller.adapter2.ResultCallback;
import com.pririfen.seller.live.player.StreamInfo;
import com.pririfen.seller.video.model.message.DVDZBMessage;

public interface MessageController
{
    public void startStream(StreamInfo info);

    public void stopStream(StreamInfo info);

    public void addListener(MessageListener listener);

    public void sendMessage(DVDZBMessage message, SendCallback sendCallback);

    public void setRoomConfig(ResultCallback callback);
}
