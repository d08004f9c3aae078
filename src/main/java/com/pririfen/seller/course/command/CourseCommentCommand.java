/*
 * A message command that carries a course comment. It serializes its info as
 * {"classInfo":{"comment":...}}, and with no info set the result is an empty object.
 */
package com.pririfen.seller.course.command;

import com.pririfen.seller.video.model.message.DVDZBMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCommentCommand extends DVDZBMessage {

    private CommentInfo classInfo;

    public JSONObject toMessageJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (classInfo != null)
            json.put("classInfo", classInfo.toJson());
        return json;
    }

    public CommentInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(CommentInfo classInfo) {
        this.classInfo = classInfo;
    }

    public static class CommentInfo{
        /**
         * classInfo:{comment:'这里是内容'}
         */
        private String comment;

        /**
         * A null comment leaves the key out, because org.json removes keys put with null values.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("comment",comment);
            return json;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

}
