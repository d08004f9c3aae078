/*
 * Holds one chat item for display and storage: the IM message content plus its layout side,
 * message type, send state, room, live and user ids, a read flag and an animation flag.
 * ChatDataFactory fills these through the single-argument constructor and setters, while the other
 * constructors set several fields at once. Several fields are package-private, so classes in this
 * package can read them without the getters.
 */
package com.pririfen.seller.bean.chatRoom;

import io.rong.imlib.model.MessageContent;

public class ChatData {
    /**
     * id is a boxed Long, so it stays null unless a constructor or setId supplies a value, and
     * getId can return null.
     */
    Long id;
    int layoutType;
    int messageType;
    int sendState;
    MessageContent messageContent;
    String roomID;
    /**
     * Neither messageId nor isStartAnim is assigned by any constructor; they start at 0 and false
     * and change only through their setters.
     */
    private int messageId;
    boolean messageIsread;
    private String liveID;
    private boolean isStartAnim;
    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public ChatData(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    public ChatData(Long id, int layoutType, int messageType, int sendState, MessageContent messageContent, String roomID, boolean messageIsread, String liveID, String userID) {
        this.id = id;
        this.layoutType = layoutType;
        this.messageType = messageType;
        this.sendState = sendState;
        this.messageContent = messageContent;
        this.roomID = roomID;
        this.messageIsread = messageIsread;
        this.liveID = liveID;
        this.userID = userID;
    }

    // The first string argument is ignored; the second one is used as the room id.
    public ChatData(int layoutType, int messageType, int sendState, MessageContent messageContent, String ignored, String roomID, boolean messageIsread, String liveID) {
        // Delegates to the eight-argument constructor, so id and userID stay null.
        this(null, layoutType, messageType, sendState, messageContent, roomID, messageIsread, liveID);
    }

    /**
     * Fixes the read flag to false and leaves id null, delegating to the full nine-argument
     * constructor.
     */
    public ChatData(int layoutType, int messageType, int sendState, MessageContent messageContent, String roomID, String liveID, String userID) {
        this(null, layoutType, messageType, sendState, messageContent, roomID, false, liveID, userID);
    }

    /**
     * Same as the previous overload but with send state fixed at 1, the value of
     * IMModelType.SendState.SEND_SUCCESS; ChatDataFactory.createChatData builds its items through
     * this form.
     */
    public ChatData(int layoutType, int messageType, MessageContent messageContent, String roomID, String liveID, String userID) {
        this(null, layoutType, messageType, 1, messageContent, roomID, false, liveID, userID);
    }

    /**
     * Sets every field except userID, which stays null.
     */
    public ChatData(Long id, int layoutType, int messageType, int sendState, MessageContent messageContent, String roomID, boolean messageIsread, String liveID) {
        this.id = id;
        this.layoutType = layoutType;
        this.messageType = messageType;
        this.sendState = sendState;
        this.messageContent = messageContent;
        this.roomID = roomID;
        this.messageIsread = messageIsread;
        this.liveID = liveID;
    }

    /**
     * Assigns each field itself rather than delegating, leaving id and userID null.
     */
    public ChatData(int layoutType, int messageType, int sendState, MessageContent messageContent, String roomID, boolean messageIsread, String liveID) {
        this.layoutType = layoutType;
        this.messageType = messageType;
        this.sendState = sendState;
        this.messageContent = messageContent;
        this.roomID = roomID;
        this.messageIsread = messageIsread;
        this.liveID = liveID;
    }

    public ChatData() {

    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public boolean isMessageIsread() {
        return messageIsread;
    }

    public void setMessageIsread(boolean messageIsread) {
        this.messageIsread = messageIsread;
    }

    public String getLiveID() {
        return liveID;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public boolean isStartAnim() {
        return isStartAnim;
    }

    public void setIsStartAnim(boolean isStartAnim) {
        this.isStartAnim = isStartAnim;
    }

}
