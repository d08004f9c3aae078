/*
 * Converts chat messages between the in-memory ChatData form and a storable row whose message body
 * is kept as encoded bytes. takeOff encodes a ChatData's content and copies its routing and state
 * fields. takeOn rebuilds a ChatData by decoding those bytes into a text, voice or image message,
 * chosen by messageType. Both directions must agree on type numbers 1, 2 and 3 for content to
 * survive a round trip.
 */
package me.pririfen.bean;

import android.net.Uri;

import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.util.BLog;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongMessage {
    private Long id;
    private String userID;
    private String roomID;
    private String liveID;
    /**
     * takeOff sets this to 0 instead of copying it from the ChatData.
     */
    private Integer messageID;
    private Integer layoutType;
    private Integer messageType;
    private Integer sendState;
    private Boolean messageIsread;
    /**
     * Output of MessageContent.encode(). takeOn decodes it according to messageType.
     */
    private byte[] content;

    /**
     * Throws NullPointerException when the encoded content is null or empty, so a message without
     * a body is never turned into a row. A null content object also fails at the encode call.
     */
    public static RongMessage takeOff(ChatData chatData){
        Long id = chatData.getId();
        String userID = chatData.getUserID();
        String roomID = chatData.getRoomID();
        String liveID = chatData.getLiveID();
        Integer messageID = 0;
        Integer layoutType = chatData.getLayoutType();
        Integer messageType = chatData.getMessageType();
        Integer sendState = chatData.getSendState();
        Boolean messageIsread = chatData.isMessageIsread();
        byte[] content = chatData.getMessageContent().encode();
        BLog.log("img","content"+content);
        if(content == null || content.length<=0){
            throw new NullPointerException();
        }
        RongMessage rongMessage = new RongMessage(
                id,userID,roomID,liveID,messageID,layoutType,messageType,sendState,messageIsread,content
        );
        return rongMessage;
    }
    /**
     * Returns null when content is null or empty, so callers must handle that case. An unmatched
     * messageType makes it throw RuntimeException instead.
     */
    public ChatData takeOn(){
        ChatData chatData = null;
        if(content == null || content.length == 0){
        }
        else {

            MessageContent messageContent = null;
            // 1: text, 2: voice, 3: image
            switch (messageType) {
                case 1: {
                    TextMessage textMessage = new TextMessage(content);
                    messageContent = textMessage;
                }
                break;
                case 2: {
                    VoiceMessage voiceMessage = new VoiceMessage(content);
                    // The voice body's base64 string is reused as the message Uri. When that
                    // string is null, the Uri is left unset.
                    String base64 = voiceMessage.getBase64();
                    if (base64 != null) {
                        voiceMessage.setUri(Uri.parse(base64));
                    }
                    messageContent = voiceMessage;
                }
                break;
                case 3: {
                    ImageMessage imageMessage = new ImageMessage(content);
                    messageContent = imageMessage;
                }
                break;
            }

            // Reached for any type other than 1, 2 or 3; for example, messageType 4 leaves
            // messageContent null.
            if(messageContent == null){
                throw new RuntimeException();
            }
            // messageID is not copied back, so it does not survive the round trip.
            chatData = new ChatData();
            chatData.setId(this.id);
            chatData.setLayoutType(this.layoutType);
            chatData.setMessageType(this.messageType);
            chatData.setSendState(this.sendState);
            chatData.setMessageContent(messageContent);
            chatData.setUserID(this.userID);
            chatData.setRoomID(this.roomID);
            chatData.setMessageIsread(messageIsread);
            chatData.setLiveID(this.liveID);
        }
        return chatData;
    }


    public RongMessage() {
    }

    public RongMessage(Long id) {
        this.id = id;
    }

    public RongMessage(Long id, String userID, String roomID, String liveID,Integer messageID,  Integer layoutType, Integer messageType, Integer sendState, Boolean messageIsread, byte[] content) {
        this.id = id;
        this.userID = userID;
        this.roomID = roomID;
        this.liveID = liveID;
        this.messageID = messageID;
        this.layoutType = layoutType;
        this.messageType = messageType;
        this.sendState = sendState;
        this.messageIsread = messageIsread;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public Integer getMessageID() {
        return messageID;
    }

    public void setMessageID(Integer messageID) {
        this.messageID = messageID;
    }

    public Integer getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(Integer layoutType) {
        this.layoutType = layoutType;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public Integer getSendState() {
        return sendState;
    }

    public void setSendState(Integer sendState) {
        this.sendState = sendState;
    }

    public Boolean getMessageIsread() {
        return messageIsread;
    }

    public void setMessageIsread(Boolean messageIsread) {
        this.messageIsread = messageIsread;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
