/*
 * A message command that closes a live course. It serializes its info as {"classInfo":{...}}, and
 * with no info set the result is an empty object.
 */
package com.pririfen.seller.course.command;

import com.pririfen.seller.video.model.message.DVDZBMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCloseLiveCommand extends DVDZBMessage {

    private CloseLiveInfo classInfo;

    public JSONObject toMessageJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Without braces, only the put is guarded by the null check.
        if (classInfo != null)
            json.put("classInfo", classInfo.toJson());
        return json;
    }

    public CloseLiveInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(CloseLiveInfo classInfo) {
        this.classInfo = classInfo;
    }

    public static class CloseLiveInfo{
        /**
         * classInfo:{liveId:'11111'}
         */
        private String liveId;

        /**
         * org.json drops a key put with a null value, so an unset liveId yields an empty classInfo
         * object.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("liveId",liveId);
            return json;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

    }

}
