// Stand-in for Xiaomi MiPush's MiPushMessage: a pushed message (none ever arrives through this stand-in).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private int notifyId;
    private String content;

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }
}
