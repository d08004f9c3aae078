/*
 * Checked exception for message-queue failures that exposes its error code and a copy of its
 * message as public fields.
 */
package com.pririfen.seller.video.model.exception;

/**
 * 消息队列报错。
 */
public class MessageQueException extends Exception {

    /**
     * 链接失败
     **/
    public static final int ERROR_CONNECT = 100;

    /**
     * 获取token失败
     **/
    public static final int ERROR_GET_TOKEN_OUT_TIMES = 101;

    /**
     * 进入房间失败。
     **/
    public static final int ERROR_ENTER_ROOM = 200;

    /**
     * 在其他设备登录该直播
     **/
    public static final int ERROR_ENTER_IN_ANOTHER_DEVICE = 300;

    /**
     * 播放用户互动通道未开启
     **/
    public static final int ERROR_DISABLE = 400;

    public int errorCode;

    public String Msg;

    /**
     * Leaves errorCode at 0, which matches none of the constants, and Msg null; only the
     * two-argument constructor fills Msg.
     */
    public MessageQueException() {
        super();
    }

    public MessageQueException(String detailMessage, int errorCode) {
        super(detailMessage);
        Msg = detailMessage;
        this.errorCode = errorCode;
    }

}
