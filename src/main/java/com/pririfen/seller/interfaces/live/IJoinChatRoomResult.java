/*
 * Reports the RongIMClient error code that results from joining a chat room.
 */
package com.pririfen.seller.interfaces.live;

import io.rong.imlib.RongIMClient;

public interface IJoinChatRoomResult {
    public void OnJoinResult(RongIMClient.ErrorCode code);
}
