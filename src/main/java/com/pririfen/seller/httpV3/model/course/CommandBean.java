/*
 * Holds a single content string, readable through its getter only.
 */
package com.pririfen.seller.httpV3.model.course;

/**
 * 跳转指令，content 为相对店铺地址的链接
 */
public class CommandBean {
    private String content;

    public String getContent() {
        return content;
    }
}
