/*
 * Callback that receives an incoming live-room message.
 */
package com.pririfen.seller.live.message;

import com.pririfen.seller.video.model.message.DVDZBMessage;

public interface MessageListener
{
    public void onReceiveMessage(DVDZBMessage message);
}
