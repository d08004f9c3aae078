/*
 * Singleton that sends and downloads chat-room messages through the RongIMClient held by
 * ChatRoomConnectManager. The client is fetched again on each call and stored in a field. Every
 * call uses the CHATROOM conversation type, and each send passes empty strings for the two string
 * arguments after the content. The roomId overload of sendMessage remembers the caller's context
 * for its built-in callback, which shows a toast when sending fails.
 */
package com.pririfen.seller.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.manager.IMChatRoomCallBack.SendImageBack;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class MessageRequest {

    public static final Conversation.ConversationType CHATROOM_CONVERSATIONTY = Conversation.ConversationType.CHATROOM;
    final String NULL_CONTENT = "";
    static MessageRequest dvdSendMessage;
    RongIMClient rongIMClient;
    ToastCommom toastCommom;
    Context mContext;
    @NonNull
    RongIMClient.SendMessageCallback mSendMessageCallback =  new RongIMClient.SendMessageCallback() {
        @Override
        public void onError(Integer messageId, RongIMClient.ErrorCode e) {
            toastCommom.ToastShow(mContext, "发送失败！");
        }

        @Override
        public void onSuccess(Integer messageId) {
        }
    };
    private MessageRequest() {

    }

    /**
     * Synchronized lazy creation, so callers always share one instance.
     */
    public static synchronized MessageRequest getInstene() {

        if (dvdSendMessage == null) {

            dvdSendMessage = new MessageRequest();
        }

        return dvdSendMessage;
    }

    public void sendMessage(@NonNull ChatData chatData, RongIMClient.SendMessageCallback sendMessageCallback, RongIMClient.ResultCallback<Message> resultCallback) {

        rongIMClient = ChatRoomConnectManager.getInstance().getRongIMClient();
        // The client is used without a null check here, so ChatRoomConnectManager must already
        // hold one.
        rongIMClient.sendMessage(CHATROOM_CONVERSATIONTY, chatData.getRoomID(), chatData.getMessageContent(), NULL_CONTENT, NULL_CONTENT, sendMessageCallback, resultCallback);

    }


    public void sendImageMessage(@NonNull ChatData chatData, SendImageBack sendImageMessageCallback) {
        rongIMClient = ChatRoomConnectManager.getInstance().getRongIMClient();
        // With no client, nothing is sent and the callback is never invoked.
        if (rongIMClient != null) {
            rongIMClient.sendImageMessage(Conversation.ConversationType.CHATROOM, chatData.getRoomID(), chatData.getMessageContent(), NULL_CONTENT, NULL_CONTENT, sendImageMessageCallback);

        }
    }


    public void sendMessage(@Nullable String roomId, MessageContent messageContent, Context context) {
        // Stored before the null check, so the toast uses the context from the most recent call of
        // this overload.
        mContext = context;
        // A null room ID only logs an error; no message is sent and no callback runs.
        if (roomId == null)
            BLog.error("发送信息 roomId 不能为空");
        else {
            rongIMClient = ChatRoomConnectManager.getInstance().getRongIMClient();
            rongIMClient.sendMessage(CHATROOM_CONVERSATIONTY, roomId, messageContent, NULL_CONTENT, NULL_CONTENT, mSendMessageCallback, null);
        }

    }


    public void downLoadImage(String targetId,String imageUrl,RongIMClient.DownloadMediaCallback downloadMediaCallback) {
        rongIMClient = ChatRoomConnectManager.getInstance().getRongIMClient();
        if (rongIMClient != null) {
            // Downloads the URL as an IMAGE in the chat room conversation given by targetId; with
            // no client, nothing happens.
            rongIMClient.downloadMedia(CHATROOM_CONVERSATIONTY,targetId, RongIMClient.MediaType.IMAGE,imageUrl,downloadMediaCallback);

        }
    }
}
