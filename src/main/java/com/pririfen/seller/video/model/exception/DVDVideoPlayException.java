/*
 * Checked exception for playback failures that carries an int error code beside the optional
 * message. The public constants group codes by kind (device, stream IO, service and source), with
 * 100 for unknown. The code is plain stored state that can be read and replaced after
 * construction.
 */
package com.pririfen.seller.video.model.exception;

/**
 * 大V店播放遇到的异常
 */
public class DVDVideoPlayException extends Exception {

    /**
     * 无法识别的异常
     **/
    public static final int CODE_UNKNOWN_ERROR = 100;

    /**
     * 设备异常
     **/
    public static final int CODE_DEVICE_ERROR = 12000;

    /**
     * 音频解码器初始化失败
     **/
    public static final int CODE_DEVICE_DECODE_AUDIO_ERROR = 12101;
    /**
     * 视频解码器初始化失败
     **/
    public static final int CODE_DEVICE_DECODE_VIDEO_ERROR = 12201;
    /**
     * 设备不支持
     **/
    public static final int CODE_DEVICE_UNSUPPORTED_ERROR = 12301;


    /**
     * 主要流媒体错误
     **/
    public static final int CODE_IO_ERROR = 11300;

    /**
     * 网络拥塞，包会遭到丢弃。
     **/
    public static final int CODE_IO_BUSY_WARNING = 31001;


    /**
     * IO异常
     **/
    public static final int CODE_IO_EXCEPTION = 21000;


    /**
     * 服务异常
     **/
    public static final int CODE_SERVICE_ERROR = 13000;

    /**
     * 不是一个合法的服务器地址
     **/
    public static final int CODE_SERVICE_INVALID_URL_ERROR = 13101;


    /**
     * 信源异常
     **/
    public static final int CODE_SOURCE_ERROR = 14000;


    private static final long serialVersionUID = 7054908889190053624L;

    /**
     * The code is not checked against the constants, so any int is kept exactly as given.
     */
    private int mErrorCode;

    /**
     * The message stays null here, so only the code describes the failure.
     */
    public DVDVideoPlayException(int errorCode) {
        super();
        setErrorCode(errorCode);
    }

    public DVDVideoPlayException(String detailMessage, int errorCode) {
        super(detailMessage);
        setErrorCode(errorCode);
    }


    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }
}
