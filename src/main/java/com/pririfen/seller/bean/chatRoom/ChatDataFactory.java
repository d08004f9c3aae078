/*
 * Builds ChatData items for a chat room in two ways: through a shared singleton that carries the
 * current user, room and live ids, or through the static createChatData helper, which reads the
 * local user from UserContent. The instance path needs reset with a UserInfo before
 * createSendChatData or createReciveChatData runs, because both read that UserInfo's id. Each item
 * gets a layout side from comparing the sender's id with the own user id after
 * ChatUtils.splitUserID, and a message type from the class of its content.
 */
package com.pririfen.seller.bean.chatRoom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.bean.chatRoom.LocalMessage.TextDVDMessage;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.RongIMUtil.ChatUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ChatDataFactory {

    /**
     * Cached on first use by createChatData from the first Context passed in; later calls reuse it
     * whatever Context they pass.
     */
    private static UserContent userContent;

    @NonNull
    private static ChatDataFactory chatDataFactory = new ChatDataFactory();
    private UserInfo userInfo;
    private String roomID;
    private String liveID;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getLiveID() {
        return liveID;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    private ChatDataFactory() {

    }

    @NonNull
    public static ChatDataFactory getChatDataFactory() {
        return chatDataFactory;
    }

    private void init(UserInfo userInfo, String roomID, String liveID) {
        this.userInfo = userInfo;
        this.roomID = roomID;
        this.liveID = liveID;
    }

    public void reset(UserInfo userInfo, String roomID, String liveID) {
        init(userInfo, roomID, liveID);
    }

    /**
     * Keeps the current userInfo and only swaps the room and live ids, so it relies on an earlier
     * three-argument reset; before one has run, userInfo is null.
     */
    public void reset(String roomID, String liveID) {
        init(userInfo, roomID, liveID);
    }

    @NonNull
    public ChatData createSendChatData(@NonNull MessageContent messageContent) {
        messageContent.setUserInfo(userInfo);
        ChatData chatData = new ChatData(messageContent);
        processMessageLayout(chatData, false);
        processMessageFeature(chatData, -1, -1);
        return chatData;
    }

    @NonNull
    public ChatData createReciveChatData(@NonNull Message message) {
        int messageId = message.getMessageId();
        MessageContent messageContent = message.getContent();
        ChatData chatData = new ChatData(messageContent);
        processMessageLayout(chatData, true);
        processMessageFeature(chatData, messageId, -1);
        return chatData;
    }

    /**
     * Stamps the factory's context onto the item: userID is always the local user's id, never the
     * sender's. This throws NullPointerException if no reset has set userInfo.
     */
    private void processMessageFeature(@NonNull ChatData chatData, int messageId, long id) {
        chatData.setUserID(userInfo.getUserId());
        chatData.setLiveID(liveID);
        chatData.setRoomID(roomID);
        chatData.setMessageId(messageId);
        chatData.setId(id);
    }

    /**
     * Skips the layout step when the sender id is null or empty, leaving the item's default of 0.
     * When splitUserID reduces the sender id and the own id to the same non-empty string the item
     * gets RIGHT, otherwise LEFT. The send state separates received items (SEND_SUCCESS) from
     * locally created ones (SEND_DEFAULT).
     */
    private void processMessageLayout(@NonNull ChatData chatData, boolean isReceive) {
        MessageContent messageContent = chatData.getMessageContent();
        UserInfo userInfoMsg = messageContent.getUserInfo();
        // A missing attached UserInfo is treated like a null sender id.
        String userID = userInfoMsg == null ? null : userInfoMsg.getUserId();
        if ((userID != null) && !"".equals(userID)) {
            chatData.setLayoutType(getItemTypeFromMessageWithUserId(userInfo.getUserId(), userID));
        }
        chatData.setMessageType(getMessageType(messageContent));
        chatData.setMessageIsread(false);
        if (isReceive) {
            chatData.setSendState(IMModelType.SendState.SEND_SUCCESS);
        } else {
            chatData.setSendState(IMModelType.SendState.SEND_DEFAULT);
        }
    }


    /**
     * Returns null when the content has no sender UserInfo or sender id, or when its class maps to
     * Unsearchable, so callers must handle null. Unlike the instance methods, it takes the room
     * and live ids as arguments and marks the item with send state 1 and the local user's id.
     */
    public static ChatData createChatData(@NonNull Context context, @NonNull Message message, String roomID, String liveID) {
        ChatData data = null;
        if (userContent == null) {
            userContent = UserContent.getUserContent(context);
        }
        MessageContent content = message.getContent();
        UserInfo userInfo = content.getUserInfo();
        if (userInfo != null && userInfo.getUserId() != null) {
            String messageTypeUserID = userInfo.getUserId();
            String myUserID = userContent.getUserId();
            int messageType = getMessageType(content);
            int layoutType = getItemTypeFromMessageWithUserId(myUserID, messageTypeUserID);
            if (messageType != IMModelType.MessageType.Unsearchable) {
                data = new ChatData(layoutType, messageType, content, roomID, liveID, myUserID);
            }
        }
        return data;
    }


    /**
     * Picks RIGHT only when both ids are non-empty after splitting and equal; any null, empty or
     * differing id falls to LEFT, so TIP is never produced here.
     */
    private static int getItemTypeFromMessageWithUserId(String userID, String messageTypeUserID) {
        String myID = ChatUtils.splitUserID(userID);
        String messageTypeID = ChatUtils.splitUserID(messageTypeUserID);
        int itemTypeFromMessageWithUserId;
        if (!TextUtils.isEmpty(myID) && !TextUtils.isEmpty(messageTypeID) && myID.equals(messageTypeID)) {
            itemTypeFromMessageWithUserId = IMModelType.ItemType.RIGHT;
        } else {
            itemTypeFromMessageWithUserId = IMModelType.ItemType.LEFT;
        }
        return itemTypeFromMessageWithUserId;
    }

    /**
     * Counts TextDVDMessage as text. Any other content class, or null, becomes Unsearchable, which
     * createChatData drops but the instance methods keep.
     */
    private static int getMessageType(MessageContent content) {
        int messageType;
        if (content instanceof TextMessage || content instanceof TextDVDMessage) {
            messageType = IMModelType.MessageType.TEXT_MESSAGE;
        } else if (content instanceof VoiceMessage) {
            messageType = IMModelType.MessageType.VOICE_MESSAGE;
        } else if (content instanceof ImageMessage) {
            messageType = IMModelType.MessageType.IMAGE_MESSAGE;
        } else {
            messageType = IMModelType.MessageType.Unsearchable;
        }
        return messageType;
    }
}
