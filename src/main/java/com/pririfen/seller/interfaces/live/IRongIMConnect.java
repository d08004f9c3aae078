/*
 * Reports how a RongIMClient connection ended: an error code, success with a userId, or an
 * incorrect token.
 */
package com.pririfen.seller.interfaces.live;

import io.rong.imlib.RongIMClient;

public interface IRongIMConnect {
    public void connectError(RongIMClient.ErrorCode error);

    public void connectSuccess(String userId);

    public void connectTokenIncorrect();
}
