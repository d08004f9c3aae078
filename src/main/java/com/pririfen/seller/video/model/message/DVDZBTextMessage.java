package com.pririfen.seller.video.model.message;

/**
 * DVD直播：文本消息
 */
public class DVDZBTextMessage extends DVDZBMessage {

    private String content;

    public DVDZBTextMessage(String content) {
        this.content = content;
    }

    public DVDZBTextMessage(DVDZBUserInfo userInfo, String content) {
        super(userInfo);
        this.content = content;
    }

    /**
     * A text message of the history list, whose content is the text itself.
     */
    public static DVDZBTextMessage fromContent(String content) {
        return new DVDZBTextMessage(content);
    }

    public String getContent() {
        return content;
    }
}
