package com.pririfen.seller.im.base.constant;

/**
 * 消息发送状态
 */
public interface MessageState {

    // 正在发送
    int MESSAGE_SEND_ING = 1;
    // 发送成功
    int MESSAGE_SEND_SUCCESS = 2;
    // 发送失败
    int MESSAGE_SEND_FAILURE = 3;
    // 默认
    int MESSAGE_SEND_DEFAULT = 4;
    // 本地未发送的消息
    int MESSAGE_SEND = 5;
    // 网络断开，语音消息加载失败，只与语音消息有关
    // 点击后重新加载
    int MESSAGE_LOAD_FAILURE = 6;

}
