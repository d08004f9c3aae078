/*
 * Holds a small user profile: id, name, avatar string, fan and follow flags and a verify mark.
 * fromZbUserInfo builds one from a DVDZBUserInfo by turning the string id into an int and copying
 * the name and avatar URI. The fan and follow flags and the verify mark are not copied; they keep
 * their defaults until a setter changes them. The class is Serializable with a fixed
 * serialVersionUID.
 */
package com.pririfen.seller.httpV3.model.vlive.create;

import android.net.Uri;
import android.util.Log;

import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.io.Serializable;

public class SimpleUserInfo implements Serializable {
    private static final String LOG_TAG = "SimpleUserInfo";
    private static final long serialVersionUID = 4466464775877671520L;
    private int userId; // 用户id
    private String userName; // 用户昵称
    private String headImage;// 头像
    private boolean isFans;
    private boolean isFollow;
    private String verify;// 用户认证标识

    /**
     * Always returns a new object and never null. userInfo and its user id must both be non-null,
     * or isAllDigits throws a NullPointerException.
     */
    public static SimpleUserInfo fromZbUserInfo(DVDZBUserInfo userInfo) {
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        // A non-numeric id such as "guest1" returns right away with userId 0 and a null name and
        // avatar, because nothing else is copied.
        if (!isAllDigits(userInfo.getUserId())) {
            return simpleUserInfo;
        }
        int userId = 0;
        // An id of all digits can still fail to parse. An empty id, or one beyond int range such
        // as 3000000000, throws; the error is logged and userId stays 0, but the name and avatar
        // are still copied.
        try {
            userId = Integer.valueOf(userInfo.getUserId());
        } catch (Exception e) {
            Log.w(LOG_TAG, "temp user enter live room ! " + e.toString());
        }
        String userName = userInfo.getUserName();
        Uri headUri = userInfo.getHeadUri();
        simpleUserInfo.setUserId(userId);
        simpleUserInfo.setUserName(userName);
        // Stores the URI as its string form, or null when there is no URI.
        simpleUserInfo.setHeadImage(headUri == null ? null : headUri.toString());
        return simpleUserInfo;
    }

    private static boolean isAllDigits(String text) {
        // Scans from the last character to the first; an empty string returns true because the
        // loop never runs.
        for (int i = text.length(); --i >= 0; ) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVerify() {
        return verify;
    }

    public void setFans(boolean fans) {
        isFans = fans;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    /**
     * Writes the same field as setFans, so either name sets isFans.
     */
    public void setIsFans(boolean isFans) {
        this.isFans = isFans;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
