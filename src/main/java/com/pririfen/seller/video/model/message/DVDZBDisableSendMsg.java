/*
 * Carries a chat ban on one user, read from and written to the "disableSendMsg" object as userName
 * and userId. toDisableSendMsg converts a message after checking its command name, and
 * parseDisableUserInfo fills disableUserInfo from the data string. toJson refuses to write unless
 * that user has a non-empty name. Apart from the command and the key, it follows the same steps as
 * DVDZBAllowedSendMsg.
 */
package com.pririfen.seller.video.model.message;

import android.text.TextUtils;

import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.exception.MessageException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 禁言
 */

public class DVDZBDisableSendMsg extends DVDZBCommandMessage {

    /**
     * Package-private, so classes in this package may set it directly. It stays null until it is
     * parsed or set.
     */
    DVDZBUserInfo disableUserInfo;


    public DVDZBDisableSendMsg(String command) {
        super(command);
    }

    public DVDZBDisableSendMsg(DVDZBUserInfo userInfo, String command, String data) {
        super(userInfo, command, data);
    }

    /**
     * There are three cases. An existing instance is parsed only if its user is missing. A command
     * message named COMMAND_RC_DISABLE_SENCMSG is copied and parsed. Anything else, null included,
     * throws MessageException.
     */
    public static DVDZBDisableSendMsg toDisableSendMsg(DVDZBMessage message) throws MessageException {
        if (message instanceof DVDZBDisableSendMsg) {
            DVDZBDisableSendMsg msg = (DVDZBDisableSendMsg) message;
            if (msg.getDisableUserInfo() == null) {
                try {
                    msg.disableUserInfo = msg.parseDisableUserInfo();
                } catch (JSONException e) {
                    DVDLog.logErrorWithClass(DVDZBDisableSendMsg.class, e.getMessage());
                }
            }
            return msg;
        } else if (message instanceof DVDZBCommandMessage) {
            DVDZBCommandMessage commandMessage = (DVDZBCommandMessage) message;
            String command = commandMessage.getCommand();
            if (!TextUtils.equals(command, DVDZBCommandNames.COMMAND_RC_DISABLE_SENCMSG)) {
                throw MessageException.of(String.format("CommandName[%s] Is not valid[%s]", command, DVDZBCommandNames.COMMAND_RC_DISABLE_SENCMSG));
            }
            DVDZBDisableSendMsg disableSendMsg = new DVDZBDisableSendMsg(commandMessage.getCommand());
            disableSendMsg.setUserInfo(commandMessage.getUserInfo());
            // Data must be copied before parsing, since parseDisableUserInfo reads it through
            // getData. A failure is logged and the user stays null.
            disableSendMsg.setData(commandMessage.getData());
            try {
                disableSendMsg.disableUserInfo = disableSendMsg.parseDisableUserInfo();
            } catch (JSONException e) {
                DVDLog.logErrorWithClass(DVDZBDisableSendMsg.class, e.getMessage());
            }
            return disableSendMsg;
        }
        throw MessageException.of("Type of Message Is not valid");
    }

    @Override
    public JSONObject toJson() throws JSONException {

        // Example: data {"disableSendMsg":{"userName":"A","userId":"9"}} parses to a user that
        // passes this check, and the user is written back under the same key.
        if (disableUserInfo == null || TextUtils.isEmpty(disableUserInfo.getUserName())) {
            throw new JSONException("userName is null");
        }

        JSONObject json = super.toJson();

        JSONObject infoJson = new JSONObject();
        infoJson.put("userName", disableUserInfo.getUserName());
        infoJson.put("userId", disableUserInfo.getUserId());
        json.put("disableSendMsg", infoJson);

        return json;
    }

    public DVDZBUserInfo getDisableUserInfo() {
        return disableUserInfo;
    }

    /**
     * userName and userId are both required. Empty data, bad JSON or a missing key throws
     * JSONException.
     */
    public DVDZBUserInfo parseDisableUserInfo() throws JSONException {
        String data = getData();
        if (TextUtils.isEmpty(data)) {
            throw new JSONException("data is null");
        }

        JSONObject jsonObject = new JSONObject(data);
        JSONObject jsonObjectInfo = jsonObject.getJSONObject("disableSendMsg");
        String userName = jsonObjectInfo.getString("userName");
        String userId = jsonObjectInfo.getString("userId");

        return new DVDZBUserInfo(userId, userName, "");
    }

    public void setDisableUserInfo(DVDZBUserInfo disableUserInfo) {
        this.disableUserInfo = disableUserInfo;
    }
}
