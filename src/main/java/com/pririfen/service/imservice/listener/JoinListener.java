/*
 * Callbacks reporting that a join succeeded, or that it failed with a RongIMClient error code.
 */
package com.pririfen.service.imservice.listener;

import io.rong.imlib.RongIMClient;

public interface JoinListener {
    void onJoinSuccess();

    void onJoinError(RongIMClient.ErrorCode errorCode);
}
