/*
 * Persists per-user, per-community chat course flags in the app's private "config"
 * SharedPreferences. Every key is the current user id, then the community id, then a fixed suffix,
 * so one community holds separate values for each signed-in user. When nothing is stored, readers
 * return true for the first-enter flags and "1" for the live finish state. The preferences are
 * reached through a lazily created singleton built from the application context.
 */
package com.pririfen.seller.chat.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.util.UserSession;

public class ChatPreferences {
    private static final String KEY_COURSE_IS_FIRST_ENTER_BY_ADVANCE = "PRE_KEY_COURSE_IS_FIRST_ENTER_BY_ADVANCE";
    private static final String KEY_COURSE_IS_FIRST_ENTER_BY_END = "PRE_KEY_COURSE_IS_FIRST_ENTER_BY_END";
    private static final String KEY_COURSE_IS_FIRST_ENTER_BY_LIVING = "PRE_KEY_COURSE_IS_FIRST_ENTER_BY_LIVING";
    private static final String KEY_COURSE_ENTER_LIVE_FINISH = "PRE_KEY_COURSE_ENTER_LIVE_FINISH";
    private static final String KEY_COURSE_ENTER_LIVE_PLAYER_VOICE = "PRE_KEY_COURSE_ENTER_LIVE_PLAYER_VOICE";
    private static final String KEY_COURSE_ENTER_LIVE_VOICE_FINISH = "PRE_KEY_COURSE_ENTER_LIVE_VOICE_FINISH";
    /**
     * Created on the first getInstance call. It uses the application context from
     * EssentialManager, not a caller's context.
     */
    public static ChatPreferences instance;
    private SharedPreferences preferences;
    private Context context;

    private ChatPreferences() {
        context = EssentialManager.getInstance().getAppContext();
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static ChatPreferences getInstance() {
        if (instance == null) {
            instance = new ChatPreferences();
        }
        return instance;
    }

    public boolean isFirstEnterByAdvance(String communityId) {
        // True until setFirstEnterByAdvance stores false for the same user and community. Example:
        // user id "u1" and community "c7" read key "u1c7PRE_KEY_COURSE_IS_FIRST_ENTER_BY_ADVANCE".
        return preferences.getBoolean(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_IS_FIRST_ENTER_BY_ADVANCE, true);
    }

    public boolean isFirstEnterByEnd(String communityId) {
        return preferences.getBoolean(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_IS_FIRST_ENTER_BY_END, true);
    }

    public boolean isFirstEnterByLiving(String communityId) {
        return preferences.getBoolean(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_IS_FIRST_ENTER_BY_LIVING, true);
    }

    public String getLiveFinishState(String communityId) {
        // Returns the stored state string, or "1" if none was saved for this user and community.
        return preferences.getString(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_ENTER_LIVE_FINISH, "1");
    }


    public void setFirstEnterByAdvance(boolean firstEnterByAdvance, String communityId) {
        // Each setter writes with apply, so later reads see the new value at once while the disk
        // write happens in the background.
        preferences.edit().putBoolean(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_IS_FIRST_ENTER_BY_ADVANCE, firstEnterByAdvance).apply();
    }

    public void setFirstEnterByEnd(boolean firstEnterByEnd, String communityId) {
        preferences.edit().putBoolean(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_IS_FIRST_ENTER_BY_END, firstEnterByEnd).apply();
    }

    public void setFirstEnterByLiving(boolean firstEnterByLiving, String communityId) {
        preferences.edit().putBoolean(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_IS_FIRST_ENTER_BY_LIVING, firstEnterByLiving).apply();
    }

    public void setLivePlayerVoice(boolean livePlayerVoice, String communityId) {
        // Stored under the same user-plus-community key scheme as the other flags.
        preferences.edit().putBoolean(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_ENTER_LIVE_PLAYER_VOICE, livePlayerVoice).apply();
    }

    public void setLiveFinishState(String state, String communityId) {
        preferences.edit().putString(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_ENTER_LIVE_FINISH, state).apply();
    }

    public void setLiveVoiceFinishState(String state, String communityId) {
        preferences.edit().putString(UserSession.getInstance().getUserId() + communityId + KEY_COURSE_ENTER_LIVE_VOICE_FINISH, state).apply();
    }
}
