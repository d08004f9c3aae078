/*
 * Callbacks reporting logout success, or failure with a RongIMClient error code.
 */
package com.pririfen.service.imservice.listener;

import io.rong.imlib.RongIMClient;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutError(RongIMClient.ErrorCode errorCode);
}
