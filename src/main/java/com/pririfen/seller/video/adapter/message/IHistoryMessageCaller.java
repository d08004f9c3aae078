/*
 * Contract for fetching a room's messages between a start and finish time, delivered as a list or
 * as a failure.
 */
package com.pririfen.seller.video.adapter.message;

import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.util.List;

public interface IHistoryMessageCaller {
    void getMessage(String roomId, long startTime, long finishTime, CallBack callBack);

    interface CallBack{
        void onMessageIn(List<DVDZBMessage> messages);
        void onFailure();
    }
}
