// Stand-in for RongCloud IMLib's Conversation: the conversation types.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        CHATROOM
    }
}
