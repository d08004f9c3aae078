/*
 * A checked exception that carries only a message, which it passes to Exception.
 */
package com.pririfen.seller.video.model.exception;

/**
 * 账号异常：当前账号不能进入直播。
 */
public class AccountException extends Exception {

    public AccountException(String message) {
        super(message);
    }
}
