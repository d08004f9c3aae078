package com.pririfen.seller.im.base.listener;

/**
 * 消息发送监听
 */
public interface IMSendMassageListener {

    /**
     * 通知刷新消息列表
     */
    void onNotifyLayoutChange();

}
