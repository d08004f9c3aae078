/*
 * Holds a single system text string as a live-room message, set when built and replaceable through
 * its setter.
 */
package com.pririfen.seller.video.model.message;

/**
 * DVD直播：系统消息
 */
public class DVDZBSystemMessage extends DVDZBMessage {

    String systemMsg;

    public DVDZBSystemMessage(String systemMsg) {
        this.systemMsg = systemMsg;
    }

    public String getSystemMsg() {
        return systemMsg;
    }

    public void setSystemMsg(String systemMsg) {
        this.systemMsg = systemMsg;
    }
}
