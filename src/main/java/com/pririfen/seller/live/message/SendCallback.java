/*
 * Reports whether sending a message succeeded, or why it failed, with a code.
 */
package com.pririfen.seller.live.message;

import com.pririfen.seller.video.model.message.DVDZBMessage;

public interface SendCallback
{
    void onSent(DVDZBMessage message, int what);

    void onSendFailed(DVDZBMessage message, int what, Throwable e);
}
