/*
 * Adds one content string to DVDZBMessage. Because that content is encoded, decode it before
 * display; for example, %20 becomes a space.
 */
package com.pririfen.seller.im.group.bean.chat;

import com.pririfen.seller.video.model.message.DVDZBMessage;

/**
 * 课程与群聊中的提示消息（tips），内容经 URI 编码
 */
public class IMHintMessage extends DVDZBMessage {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
