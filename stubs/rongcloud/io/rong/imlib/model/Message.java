// Stand-in for RongCloud IMLib's Message: one message of a conversation, with its content.
package io.rong.imlib.model;

public class Message {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private long sentTime;
    private MessageContent content;

    public Message() {
    }

    public Message(Conversation.ConversationType type, String targetId, int messageId, long sentTime, MessageContent content) {
        this.conversationType = type;
        this.targetId = targetId;
        this.messageId = messageId;
        this.sentTime = sentTime;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }
}
