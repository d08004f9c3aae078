/*
 * Base for command messages: a command name plus an optional data string, which subclasses parse
 * as JSON. toJson adds data to the userInfo JSON from DVDZBMessage only when data is non-empty.
 */
package com.pririfen.seller.video.model.message;

import android.text.TextUtils;

import com.pririfen.seller.util.exception.MessageException;

import org.json.JSONException;
import org.json.JSONObject;

public class DVDZBCommandMessage extends DVDZBMessage {

    private String command; // 必须字段
    private String data; // 可选字段

    /**
     * Copies only command and data. userInfo and the other message fields keep their defaults, and
     * a null source throws NullPointerException.
     */
    public DVDZBCommandMessage(DVDZBCommandMessage srcCommandInfo) {
        this.command = srcCommandInfo.command;
        this.data = srcCommandInfo.data;
    }

    /**
     * Casts without copying; null or a non-command message throws MessageException.
     */
    public static DVDZBCommandMessage toCommandMessage(DVDZBMessage message) throws MessageException {
        if (message instanceof DVDZBCommandMessage) {
            return (DVDZBCommandMessage) message;
        }
        throw MessageException.of("type is not valid");
    }

    /**
     * Rejects null and empty names.
     */
    public static DVDZBCommandMessage createCommand(String commandName) throws MessageException {
        if (TextUtils.isEmpty(commandName)) {
            throw MessageException.of("command == null");
        }
        return new DVDZBCommandMessage(commandName);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        if (!TextUtils.isEmpty(data)) {
            json.put("data", data);
        }

        return json;
    }

    public String getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setData(String data) {
        this.data = data;
    }

    public DVDZBCommandMessage(String command) {
        this.command = command;
    }

    /**
     * Passes userInfo to the base so toJson can include it.
     */
    public DVDZBCommandMessage(DVDZBUserInfo userInfo, String command, String data) {
        super(userInfo);
        this.command = command;
        this.data = data;
    }
}
