/*
 * Wraps a command message whose command is RC_COMEIN or RC_UPDATEINFO and exposes the page view,
 * total bonus and praise counts it carries. fromMessage is the checked entry point: it converts a
 * general message into a command message and rejects other command names. The counts travel as
 * strings inside an "updateInfo" JSON object. toJson writes them from a locally set UpdateInfo,
 * while getUpdateInfo parses them out of the message data when none was set.
 */
package com.pririfen.seller.video.model.message;

import android.text.TextUtils;

import com.pririfen.seller.util.exception.MessageException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DVDZBUpdateInfoMessage
 * <br />description : RC_COMEIN & RC_UPDATEINFO 命令消息
 */
public class DVDZBUpdateInfoMessage extends DVDZBCommandMessage {

    /**
     * Set only through setUpdateInfo; when non-null it takes priority over the data string in both
     * toJson and getUpdateInfo.
     */
    private UpdateInfo mUpdateInfo;

    public static class UpdateInfo {
        private String pv;
        private String totalBonus;
        private String praiseNum;

        public String getPraiseNum() {
            return praiseNum;
        }

        public String getPv() {
            return pv;
        }

        public String getTotalBonus() {
            return totalBonus;
        }

        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public void setTotalBonus(String totalBonus) {
            this.totalBonus = totalBonus;
        }
    }

    private DVDZBUpdateInfoMessage(DVDZBCommandMessage message) {
        super(message);
    }

    /**
     * An instance that already is this type is returned as is. Anything else goes through
     * toCommandMessage and is accepted only for the two command names; any other name throws a
     * MessageException.
     */
    public static DVDZBUpdateInfoMessage fromMessage(DVDZBMessage message) throws MessageException {
        DVDZBCommandMessage commandMessage;
        if (message instanceof DVDZBUpdateInfoMessage)
            return (DVDZBUpdateInfoMessage) message;
        else
            commandMessage = DVDZBCommandMessage.toCommandMessage(message);
        if ("RC_COMEIN".equals(commandMessage.getCommand())
                || "RC_UPDATEINFO".equals(commandMessage.getCommand()))
            return new DVDZBUpdateInfoMessage(commandMessage);
        else throw MessageException.of("command name is not valid!!");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The parent's JSON is extended, not replaced. The "updateInfo" key is added only when at
        // least one count is a non-empty string, so an UpdateInfo with all fields null or empty
        // adds nothing.
        JSONObject json = super.toJson();

        if (mUpdateInfo != null) {
            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(mUpdateInfo.getPraiseNum())) {
                object.put("praiseNum", mUpdateInfo.getPraiseNum());
            }
            if (!TextUtils.isEmpty(mUpdateInfo.getPv())) {
                object.put("pv", mUpdateInfo.getPv());
            }
            if (!TextUtils.isEmpty(mUpdateInfo.getTotalBonus())) {
                object.put("totalBonus", mUpdateInfo.getTotalBonus());
            }
            if (object.length() > 0) {
                json.put("updateInfo", object);
            }
        }

        return json;
    }

    /**
     * The parsed result is not stored in mUpdateInfo, so each call parses the data again. Null
     * data gives null, and a missing key leaves just that field null. Unparsable data or a missing
     * "updateInfo" object yields an UpdateInfo with all three fields null. For example, data
     * {"updateInfo":{"pv":12}} gives pv "12", since getString turns the number into text, and null
     * for the other two.
     */
    public UpdateInfo getUpdateInfo() throws JSONException {
        if (mUpdateInfo != null) return mUpdateInfo;
        String data = getData();
        if (data == null) return null;

        UpdateInfo info = new UpdateInfo();
        try {
            JSONObject updateInfo = new JSONObject(data).getJSONObject("updateInfo");
            String pv = null;
            try {
                pv = updateInfo.getString("pv");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String totalBonus = null;
            try {
                totalBonus = updateInfo.getString("totalBonus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String praiseNum = null;
            try {
                praiseNum = updateInfo.getString("praiseNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            info.setPv(pv);
            info.setPraiseNum(praiseNum);
            info.setTotalBonus(totalBonus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public void setUpdateInfo(UpdateInfo mUpdateInfo) {
        this.mUpdateInfo = mUpdateInfo;
    }

    /**
     * Builds a fresh message for the given command name, without the name check that fromMessage
     * applies.
     */
    public DVDZBUpdateInfoMessage(String commandName) {
        super(commandName);
    }
}
