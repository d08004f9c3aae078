/*
 * Carries the lifting of a chat ban for one user, read from and written to the "cancelDisable"
 * object as userName and userId. toAllowedSendMsg turns a message into this type after checking
 * the command name. parseAllowedUserInfo fills allowedUserInfo from the data string. toJson needs
 * that user to be set with a non-empty name.
 */
package com.pririfen.seller.video.model.message;

import android.text.TextUtils;

import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.exception.MessageException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消禁言
 */

public class DVDZBAllowedSendMsg extends DVDZBCommandMessage {

    DVDZBUserInfo allowedUserInfo;

    public DVDZBAllowedSendMsg(String command) {
        super(command);
    }

    /**
     * Null or any non-command message ends in MessageException, and so does a command message
     * whose name is not COMMAND_RC_ALLOWED_SENCMSG.
     */
    public static DVDZBAllowedSendMsg toAllowedSendMsg(DVDZBMessage message) throws MessageException {
        if (message instanceof DVDZBAllowedSendMsg) {
            DVDZBAllowedSendMsg msg = (DVDZBAllowedSendMsg) message;
            // An existing instance is parsed only when its user is missing. A failure is logged
            // and leaves the user null.
            if (msg.getAllowedUserInfo() == null) {
                try {
                    msg.allowedUserInfo = msg.parseAllowedUserInfo();
                } catch (JSONException e) {
                    DVDLog.logErrorWithClass(DVDZBAllowedSendMsg.class, e.getMessage());
                }
            }
            return msg;
        } else if (message instanceof DVDZBCommandMessage) {
            DVDZBCommandMessage commandMessage = (DVDZBCommandMessage) message;
            String command = commandMessage.getCommand();
            if (!TextUtils.equals(command, DVDZBCommandNames.COMMAND_RC_ALLOWED_SENCMSG)) {
                throw MessageException.of(String.format("CommandName[%s] Is not valid[%s]", command, DVDZBCommandNames.COMMAND_RC_ALLOWED_SENCMSG));
            }
            // Only the one-argument constructor exists here, so userInfo and data are copied by
            // setters before parsing.
            DVDZBAllowedSendMsg allowedSendMsg = new DVDZBAllowedSendMsg(commandMessage.getCommand());
            allowedSendMsg.setUserInfo(commandMessage.getUserInfo());
            allowedSendMsg.setData(commandMessage.getData());
            try {
                allowedSendMsg.allowedUserInfo = allowedSendMsg.parseAllowedUserInfo();
            } catch (JSONException e) {
                DVDLog.logError(e.getMessage());
            }
            return allowedSendMsg;
        }
        throw MessageException.of("Type of Message Is not valid");
    }

    @Override
    public JSONObject toJson() throws JSONException {

        // This check runs before any output, so a message whose parse failed cannot be serialized.
        if (allowedUserInfo == null || TextUtils.isEmpty(allowedUserInfo.getUserName())) {
            throw new JSONException("userName is null");
        }

        JSONObject json = super.toJson();

        JSONObject infoJson = new JSONObject();
        infoJson.put("userName", allowedUserInfo.getUserName());
        infoJson.put("userId", allowedUserInfo.getUserId());
        json.put("cancelDisable", infoJson);

        return json;
    }

    public DVDZBUserInfo getAllowedUserInfo() {
        return allowedUserInfo;
    }

    /**
     * Both keys are required. A missing key, empty data or invalid JSON throws JSONException,
     * which the converter logs.
     */
    public DVDZBUserInfo parseAllowedUserInfo() throws JSONException {
        String data = getData();
        if (TextUtils.isEmpty(data)) {
            throw new JSONException("data is null");
        }

        JSONObject jsonObject = new JSONObject(data);
        JSONObject jsonObjectInfo = jsonObject.getJSONObject("cancelDisable");
        String userName = jsonObjectInfo.getString("userName");
        String userId = jsonObjectInfo.getString("userId");

        return new DVDZBUserInfo(userId, userName, "");
    }

    public void setAllowedUserInfo(DVDZBUserInfo allowedUserInfo) {
        this.allowedUserInfo = allowedUserInfo;
    }

}
