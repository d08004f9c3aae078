/*
 * Pairs a ChatData with an int position, both set by the two-argument constructor or later through
 * setters. The empty constructor leaves chatData null and position 0.
 */
package com.pririfen.seller.bean.chatRoom;

public class VoicePlayerBean {

    private ChatData chatData;

    private int position;

    public VoicePlayerBean(ChatData chatData, int position) {
        this.chatData = chatData;
        this.position = position;
    }

    public VoicePlayerBean(){}

    public ChatData getChatData() {
        return chatData;
    }

    public void setChatData(ChatData chatData) {
        this.chatData = chatData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
