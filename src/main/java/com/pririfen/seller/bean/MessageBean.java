/*
 * Holds one AppDataBean payload in data, with a plain getter and setter.
 */
package com.pririfen.seller.bean;

/**
 * 消息列表
 */
public class MessageBean extends Bean {

    private AppDataBean data;

    public AppDataBean getData() {
        return data;
    }

    public void setData(AppDataBean data) {
        this.data = data;
    }
}
