/*
 * Checked exception, with or without a message, signalling that needed context data is still
 * absent.
 */
package com.pririfen.seller.video.model.exception;

/**
 * 缺少当前上下文异常，
 * 如是否当前上下文的相关数据后，依然没有上下文数据，发生上下文缺失异常。
 */

public class ContextMissingException extends Exception {

    public  ContextMissingException(){
        super();
    }

    public  ContextMissingException(String msg){
        super(msg);
    }
}
