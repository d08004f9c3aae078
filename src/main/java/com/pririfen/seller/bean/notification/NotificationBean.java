/*
 * Wraps one notification's content in a public field that also has a getter and a setter.
 */
package com.pririfen.seller.bean.notification;

public class NotificationBean {

    public NotiContent content;

    public NotiContent getContent() {
        return content;
    }

    public void setContent(NotiContent content) {
        this.content = content;
    }
}
