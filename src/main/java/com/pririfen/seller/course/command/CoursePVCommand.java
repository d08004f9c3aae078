/*
 * A message command that reports a course page-view count. It serializes its info as
 * {"classInfo":{"pv":...}}, and with no info set the result is an empty object.
 */
package com.pririfen.seller.course.command;

import com.pririfen.seller.video.model.message.DVDZBMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePVCommand extends DVDZBMessage {

    private CoursePVInfo classInfo;

    public JSONObject toMessageJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (classInfo != null)
            json.put("classInfo", classInfo.toJson());
        return json;
    }

    public CoursePVInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(CoursePVInfo classInfo) {
        this.classInfo = classInfo;
    }

    public static class CoursePVInfo{
        /**
         * pv:'PV数量'
         * classInfo:{pv:'111111'}
         */
        private String pv;

        /**
         * pv is a String, so the count is sent as a JSON string such as "111111", not a number. A
         * null pv omits the key.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("pv",pv);
            return json;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }
    }

}
