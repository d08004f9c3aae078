/*
 * Describes the user behind a live-room message: id, display name and avatar URI. Constructors
 * turn the avatar string into a Uri, and toJson writes the fields under the keys userId, userName
 * and portraitUri, skipping empty ones.
 */
package com.pririfen.seller.video.model.message;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DVD直播：用户信息(头像信息)
 */
public class DVDZBUserInfo {

    private String userId;
    private String userName;
    private Uri headUri;
    /**
     * The numeric id is stored as its decimal text, so 42 becomes "42".
     */
    public DVDZBUserInfo(int userId, String userName, String headImage) {
        this(String.valueOf(userId), userName, headImage, false);
    }


    /**
     * Requires both userInfo and its head URI to be non-null, since the URI is turned back into a
     * string; the copy gets a newly parsed Uri.
     */
    public static DVDZBUserInfo copy(DVDZBUserInfo userInfo) {
        return new DVDZBUserInfo(userInfo.getUserId(), userInfo.getUserName(), userInfo.getHeadUri().toString(), false);
    }

    public DVDZBUserInfo(String userId, String userName, String headImage, boolean flag) {
        this.userId = userId;
        this.userName = userName;
        // A null or empty image becomes an empty Uri rather than null, so headUri stays non-null
        // unless setHeadUri later clears it.
        headUri = Uri.parse(TextUtils.isEmpty(headImage) ? "" : headImage);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();

        if (!TextUtils.isEmpty(userId)) {
            object.put("userId", userId);
        }
        if (!TextUtils.isEmpty(userName)) {
            object.put("userName", userName);
        }
        if (headUri != null) {
            object.put("portraitUri", headUri.toString());
        }

        // Because headUri is normally non-null, portraitUri is usually written. Null is returned
        // only when the id and name are empty and headUri was set to null.
        return object.length() > 0 ? object : null;
    }

    public Uri getHeadUri() {
        return headUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setHeadUri(Uri headUri) {
        this.headUri = headUri;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public DVDZBUserInfo(String userId, String userName, String headImage) {
        this(userId, userName, headImage, false);
    }
}
