/*
 * Builds exceptions only through forCode, which maps an integer error code to a message string.
 * The constructor is private.
 */
package com.pririfen.service.dvdshare.exception;

public class ShareException extends Exception {

    private ShareException(String message) {
        super(message);
    }

    /**
     * Codes 1 and 2 give an empty message. Codes 4 and 5 give a WeChat-not-installed message.
     * Every other code goes to the default branch.
     */
    public static ShareException forCode(int code) {
        String msg = "";
        // 按错误码生成提示信息
        switch (code) {
            case 1:
            case 2:
                break;
            case 4:
            case 5:
                msg = "微信没有安装";
                break;
            default:
                msg += code + "]";
                break;
        }
        return new ShareException(msg);
    }
}
