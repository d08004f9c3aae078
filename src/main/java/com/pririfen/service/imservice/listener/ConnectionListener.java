/*
 * Callbacks for connection success, for failure with a RongIMClient error code, and for
 * offLineByOther.
 */
package com.pririfen.service.imservice.listener;

import io.rong.imlib.RongIMClient;

public interface ConnectionListener {
    void onConnectSuccess();

    void onConnectError(RongIMClient.ErrorCode errorCode);

    void offLineByOther();
}
