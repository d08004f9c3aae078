/*
 * Integer codes for a course message's send state (1 to 6) and its read state (1 and 2).
 */
package com.pririfen.seller.course.constant;

/**
 * The read codes reuse the values 1 and 2 of the send codes, so a value means something only
 * together with the field it is stored in, setSendState or setReadState.
 */
public class DVDCourseMessageConstants {


    /**
     * 消息发送中
     */
    public static final int MESSAGE_SEND_ING = 1;

    /**
     * 消息已经发送，服务端未返回结果
     */
    public static final int MESSAGE_SEND_SUCCESS = 2;

    /**
     * 消息发送失败
     */
    public static final int MESSAGE_SEND_FAILURE = 3;

    /**
     * 消息发送默认状态
     */
    public static final int MESSAGE_SEND_DEFAULT = 4;

    /**
     * 消息已经发送出去，已到达服务器
     */
    public static final int MESSAGE_SEND = 5;

    /**
     * 消息加载失败
     */
    public static final int MESSAGE_LOAD_FAILURE = 6;

    /**
     * 消息已读
     */
    public static final int MESSAGE_IS_READ = 1;

    /**
     * 消息未读
     */
    public static final int MESSAGE_UN_READ = 2;

}
