/*
 * Wraps the text of a command in a single content field with a plain getter and setter.
 */
package com.pririfen.seller.bean;

public class HotCommand {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
