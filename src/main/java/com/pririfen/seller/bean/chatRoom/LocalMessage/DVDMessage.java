package com.pririfen.seller.bean.chatRoom.LocalMessage;

import java.util.Collections;

import io.rong.imlib.model.MessageContent;

/**
 * A chat-room message made on this device (its kind is one of DVDMessageGenerator.Type) before it is
 * turned into an IM message.
 */
public class DVDMessage extends MessageContent {

    /** Told what became of a message (a send-page notice for a scrip). */
    public interface ICallBack {
        void onCallBack(DVDMessage dvdMessage);
    }

    private final int type;

    public DVDMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public byte[] encode() {
        return withUser(new org.json.JSONObject(Collections.singletonMap("type", type)));
    }
}
