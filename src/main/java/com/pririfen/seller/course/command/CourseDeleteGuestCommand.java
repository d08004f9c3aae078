/*
 * A message command that removes a guest. It serializes its info as {"guestInfo":{"userId":...}},
 * and with no info set the result is an empty object.
 */
package com.pririfen.seller.course.command;

import com.pririfen.seller.video.model.message.DVDZBMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDeleteGuestCommand extends DVDZBMessage {

    private DeleteGuestInfo guestInfo;

    public JSONObject toMessageJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (guestInfo != null)
            json.put("guestInfo", guestInfo.toJson());
        return json;
    }

    public DeleteGuestInfo getGuestInfo() {
        return guestInfo;
    }

    public void setGuestInfo(DeleteGuestInfo guestInfo) {
        this.guestInfo = guestInfo;
    }

    public static class DeleteGuestInfo{
        /**
         * guestInfo:	{userId:'用户Id'}
         */
        private String userId;

        /**
         * A null userId leaves the key out, because org.json removes keys put with null values.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("userId",userId);
            return json;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
