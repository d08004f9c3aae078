/*
 * Serializable user record for the live video feature, holding id, name, avatar string and two
 * follow flags. Identity rests on userId alone, since equals and hashCode both use only it, so
 * records work as keys in hash collections. convertFrom builds one from a DVDZBUserInfo, parsing
 * its string id only when every character is a digit.
 */
package com.pririfen.seller.video.model.bean;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private int userId;
    private String userName;
    private String headImage;
    private boolean isFans = false;
    private boolean isFollow = false;

    private static final String LOG_TAG = "UserInfo";

    public boolean isFans() {
        return isFans;
    }

    public void setIsFans(boolean isFans) {
        this.isFans = isFans;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    /**
     * Name, avatar and flags are ignored, so two records with the same id but different names are
     * equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj != null
                && obj instanceof UserInfo
                && (((UserInfo)obj).userId == userId);
    }

    /**
     * Returns userId directly, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return userId;
    }

    @NonNull
    public static UserInfo convertFrom(@NonNull DVDZBUserInfo dvdzbUserInfo) {
        UserInfo user = new UserInfo();
        String userIDString = dvdzbUserInfo.getUserId();
        // A non-numeric id such as "abc" yields a bare user with userId 0 and null name and
        // avatar.
        if (!isNumeric(userIDString)) {
            return user;
        }
        int userId = 0;
        // Digit-only strings can still fail here: "" passes isNumeric because its loop never runs,
        // and "3000000000" overflows int; both throw, are logged, and leave userId at 0 while name
        // and avatar are still copied.
        try {
            userId = Integer.valueOf(userIDString);
        } catch (Exception exception) {
            Log.w(LOG_TAG, "temp user enter live room ! " + exception.toString());
        }
        String userName = dvdzbUserInfo.getUserName();
        Uri userHeadUri = dvdzbUserInfo.getHeadUri();
        user.setUserId(userId);
        user.setUserName(userName);
        // A null head Uri gives a null headImage rather than the text "null".
        user.setHeadImage(userHeadUri == null ? null : userHeadUri.toString());
        return user;
    }

    private static boolean isNumeric(String str) {
        // Scans from the last character down and returns false at the first non-digit;
        // Character.isDigit accepts any Unicode digit, not only ASCII.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
