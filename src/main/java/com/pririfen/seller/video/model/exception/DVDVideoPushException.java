/*
 * Checked exception for failures while the anchor pushes a stream, carrying an int error code
 * beside the optional message. Several values equal those in DVDVideoPlayException but mean other
 * things. For example, 12101 is the audio encoder here and the audio decoder there, so a code must
 * be read together with its exception type.
 */
package com.pririfen.seller.video.model.exception;

/**
 * 主播推流过程中遇到的异常
 */
public class DVDVideoPushException extends Exception {


    /**
     * 无法识别的异常
     **/
    public static final int CODE_UNKNOWN_ERROR = 100;

    /**
     * 设备异常
     **/
    public static final int CODE_DEVICE_ERROR = 12000;

    /**
     * 音频编码器初始化失败
     **/
    public static final int CODE_DEVICE_ENCODE_AUDIO_ERROR = 12101;
    /**
     * 视频编码器初始化失败
     **/
    public static final int CODE_DEVICE_ENCODE_VIDEO_ERROR = 12201;
    /**
     * 设备不支持
     **/
    public static final int CODE_DEVICE_UNSUPPORTED_ERROR = 12301;
    /**
     * 设备打开摄像头失败
     **/
    public static final int CODE_DEVICE_OPEN_CAMERA_ERROR = 12202;

    /**
     * 设备打开麦克风失败
     **/
    public static final int CODE_DEVICE_OPEN_AUDIO_ERROR = 12102;

    /**
     * 主要流媒体错误
     **/
    public static final int CODE_IO_ERROR = 11300;


    /**
     * IO异常
     **/
    public static final int CODE_IO_EXCEPTION = 21000;

    /**
     * 服务异常
     **/
    public static final int CODE_SERVICE_ERROR = 13000;

    /**
     * 服务异常,未被Http处理的5XX异常
     **/
    public static final int CODE_SERVICE_EXCEPTION = 22001;
    /**
     * 不是一个合法的服务器地址
     **/
    public static final int CODE_SERVICE_INVALID_URL_ERROR = 13101;


    /**
     * 网络拥堵
     **/
    public static final int CODE_IO_BUSY_ERROR = 14101;

    /**
     * Any int is stored as given, and nothing restricts it to the constants above.
     */
    private int mErrorCode;

    /**
     * The message stays null, so only the code describes the failure.
     */
    public DVDVideoPushException(int errorCode) {
        super();
        setErrorCode(errorCode);
    }

    public DVDVideoPushException(String detailMessage, int errorCode) {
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
