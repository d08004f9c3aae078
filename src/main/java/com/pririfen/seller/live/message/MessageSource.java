/*
 * Loads messages for a room from a start id and count, reporting the list or a failure through a
 * callback.
 */
package com.pririfen.seller.live.message;

import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.util.List;

public interface MessageSource
{
    interface LoadCallback{
        void onMessagesLoaded(List<DVDZBMessage> messages);
        void onFailure();
    }
    public void loadMessages(String roomId, long startId, long count, LoadCallback loadCallback);
}
