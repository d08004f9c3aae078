/*
 * Lazily created singleton over the app's "config" SharedPreferences that stores flags and time
 * strings per user and per banner. Every key is the current user id, then bannerID, then a fixed
 * suffix, so the same banner keeps separate values for each logged-in user. Each save/get pair
 * must build its key with the same suffix to read back what was written. All writes use apply(),
 * which updates the in-memory copy at once and writes to disk in the background.
 */
package com.pririfen.seller.im.base.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.util.UserLocalData;

public class IMSharePreferencesTools {

    private static final String PRE_KEY_COURSE_ENTER_LIVE = "PRE_KEY_COURSE_ENTER";//进入过直播的标志
    private static final String PRE_KEY_COURSE_ENTER_REVIEW = "PRE_KEY_COURSE_ENTER_REVIEW";//进入过回顾的标志
    private static final String PRE_KEY_COURSE_ENTER_LIVE_FINISH = "PRE_KEY_COURSE_ENTER_LIVE_FINISH";//进入直播间时间点
    private static final String PRE_KEY_COURSE_ENTER_LIVE_VOICE_FINISH = "PRE_KEY_COURSE_ENTER_LIVE_VOICE_FINISH";//进入直播间时间点，语音播报
    private static final String PRE_KEY_COURSE_ENTER_LIVE_PLAYER_VOICE = "PRE_KEY_COURSE_ENTER_LIVE_PLAYER_VOICE";//是否播放语音播报
    private static final String PRE_KEY_COURSE = "config";
    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * Created on the first call to getIMSharePreferencesTools and reused after that. It can also
     * be reached directly because it is public.
     */
    public static IMSharePreferencesTools mIMSharePreferencesTools;

    private IMSharePreferencesTools() {
        // Uses the application context, so the singleton holds no reference to an Activity.
        mContext = DVDApplicationContext.getInstance().getApplicationContext();
        sharedPreferences = mContext.getSharedPreferences(PRE_KEY_COURSE, Context.MODE_PRIVATE);
    }


    public static IMSharePreferencesTools getIMSharePreferencesTools() {
        if (mIMSharePreferencesTools == null) {
            mIMSharePreferencesTools = new IMSharePreferencesTools();
        }
        return mIMSharePreferencesTools;
    }

    public void saveEnterRoomCount(boolean count, String bannerID) {
        // Example key: user "u1" with banner "b9" gives "u1b9PRE_KEY_COURSE_ENTER". The value
        // stored is the boolean passed in.
        sharedPreferences.edit().putBoolean(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_LIVE, count).apply();
    }

    public boolean getEnterRoomCount(String bannerID) {
        // Returns false when nothing has been saved for this user and banner.
        return sharedPreferences.getBoolean(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_LIVE, false);
    }

    public void saveEnterReview(boolean count, String bannerID) {
        // Stored under the REVIEW suffix, and read back by getEnterReviewCount.
        sharedPreferences.edit().putBoolean(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_REVIEW, count).apply();
    }

    public boolean getEnterReviewCount(String bannerID) {
        return sharedPreferences.getBoolean(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_REVIEW, false);
    }

    public void saveMessageTime(String time, String bannerID) {
        // The time string is stored as given, with no parsing or checks.
        sharedPreferences.edit().putString(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_LIVE_FINISH, time).apply();
    }

    public String getMessageTime(String bannerID) {
        // Returns "1" when no time has been saved for this user and banner.
        return sharedPreferences.getString(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_LIVE_FINISH, "1");
    }

    public void saveVoiceMessageTime(String time, String bannerID) {
        sharedPreferences.edit().putString(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_LIVE_VOICE_FINISH, time).apply();
    }

    public String getVoiceMessageTime(String bannerID) {
        // Separate key from getMessageTime, so the two times are tracked on their own; it also
        // returns "1" when nothing is saved.
        return sharedPreferences.getString(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_LIVE_VOICE_FINISH, "1");
    }

    public void saveIsPlayerVoice(boolean time, String bannerID) {
        // Stores the boolean passed in under the PLAYER_VOICE suffix for this user and banner.
        sharedPreferences.edit().putBoolean(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_LIVE_PLAYER_VOICE, time).apply();
    }

    public boolean getIsPlayerVoice(String bannerID) {
        // Returns false until saveIsPlayerVoice has stored a value.
        return sharedPreferences.getBoolean(UserLocalData.getInstance().getCurrentUserId() + bannerID + PRE_KEY_COURSE_ENTER_LIVE_PLAYER_VOICE, false);
    }
}
