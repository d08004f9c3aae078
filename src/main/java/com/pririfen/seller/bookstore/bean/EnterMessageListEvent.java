/*
 * Event with no fields; BookStoreIndexFragment passes it on to the presenter's onEnterMessageList.
 */
package com.pririfen.seller.bookstore.bean;

/**
 * 进入消息列表
 */
public class EnterMessageListEvent {
    public EnterMessageListEvent() {
        //进入消息列表
    }
}
