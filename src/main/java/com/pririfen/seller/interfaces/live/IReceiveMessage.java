/*
 * Is a callback that receives one IM Message together with an int named left.
 */
package com.pririfen.seller.interfaces.live;

import io.rong.imlib.model.Message;

/**
 * 接收融云IM服务上传过来的数据
 */
public interface IReceiveMessage {
    void receiveMessage(Message message, int left);
}
