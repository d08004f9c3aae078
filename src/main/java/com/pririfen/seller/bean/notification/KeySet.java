/*
 * Two public string fields, read and written directly without accessors.
 */
package com.pririfen.seller.bean.notification;

/**
 * 消息正文中的一行：名称与值
 */
public class KeySet {
    public String k;
    public String v;
}
