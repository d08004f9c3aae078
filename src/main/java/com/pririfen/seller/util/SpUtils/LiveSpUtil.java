/*
 * Keeps live room state in one private SharedPreferences file: a launcher flag, a hang-up flag, a
 * notification id, direct content, a message id, a live id and an in-room flag. hangup writes five
 * of these values in one commit. cancelHangup clears only the two flags, so the id, content and
 * live id stay stored. setIsInRoom changes the flag only when its live id equals the stored one,
 * so setLiveId or hangup must run first. Each write uses commit, which blocks until the file is
 * written.
 */
package com.pririfen.seller.util.SpUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.BLog;

public class LiveSpUtil {

    @NonNull
    private static String fromlauncherKey = "fromlauncherKey";

    @NonNull
    private static String hangupKey = "hangupKey";

    @NonNull
    private static String directContentKey = "directContentKey";

    @NonNull
    private static String notifyIdKey = "notifyIdKey";

    @NonNull
    private static String isInRoomKey = "isInRoomKey";

    @NonNull
    private static String msgIdKey = "msgIdKey";

    @NonNull
    private static String liveIdKey = "liveIdKey";

    /**
     * Every accessor in this class reads and writes this one preferences file.
     */
    public static final String spName= "com.pririfen.seller.lesson.chatroom:login";

    public static SharedPreferences getConfigSP(@NonNull Context context){
        return context.getSharedPreferences(spName,Context.MODE_PRIVATE);
    }

    public static boolean isFromlauncher(@NonNull Context context){
        return getConfigSP(context).getBoolean(fromlauncherKey,false);
    }

    public static void setFromlauncher(@NonNull Context context,boolean isFromlaucher){
        getConfigSP(context).edit().putBoolean(fromlauncherKey,isFromlaucher).commit();
    }

    public static boolean isHangup(@NonNull Context context){
        return getConfigSP(context).getBoolean(hangupKey,false);
    }

    public static void hangup(@NonNull Context context,int notifyId,String directContent,String liveId){
        // All five values go through one editor and one commit, so they are stored together.
        getConfigSP(context).edit().putBoolean(fromlauncherKey, true).putBoolean(hangupKey,true)
                .putInt(notifyIdKey,notifyId).putString(directContentKey,directContent).putString(liveIdKey,liveId).commit();
    }

    public static void cancelHangup(@NonNull Context context){
        // The notification id, direct content and live id are kept, so getters still return them
        // after this call.
        getConfigSP(context).edit().putBoolean(hangupKey,false).putBoolean(fromlauncherKey,false).commit();
    }

    public static int getNotifyID(@NonNull Context context){
        // Returns 0 when neither hangup nor setNotifyID has stored an id.
        return getConfigSP(context).getInt(notifyIdKey,0);
    }

    public static void setNotifyID(@NonNull Context context,int notifyID){
        getConfigSP(context).edit().putInt(notifyIdKey,notifyID).commit();
    }

    @Nullable
    public static String getDirectContent(@NonNull Context context){
        return getConfigSP(context).getString(directContentKey,null);
    }

    public static void setDirectContent(@NonNull Context context,String directContent){
        getConfigSP(context).edit().putString(directContentKey,directContent).commit();
    }

    public static boolean isInRoom(@NonNull Context context){
        return getConfigSP(context).getBoolean(isInRoomKey,false);
    }

    public static void clearInRoom(@NonNull Context context){
        // This clears the flag whatever live id is stored, unlike setIsInRoom.
        getConfigSP(context).edit().putBoolean(isInRoomKey,false).commit();
    }

    public static void setIsInRoom(@NonNull Context context,@Nullable String liveId,boolean isInroom){
        BLog.log("liveId:"+liveId);
        if(liveId != null){
            SharedPreferences sp = getConfigSP(context);
            // With stored "42", a liveId of "42" sets the flag, while "43" changes nothing. With
            // no stored live id, nothing matches.
            if(liveId.equals(sp.getString(liveIdKey, null))){
                sp.edit().putBoolean(isInRoomKey,isInroom).commit();
            }
        }
    }

    @Nullable
    public static String getMsgId(@NonNull Context context){
        // Returns an empty string, not null, when no message id was stored.
        return getConfigSP(context).getString(msgIdKey,"");
    }

    public static void setMsgId(@NonNull Context context,String msgId){
        getConfigSP(context).edit().putString(msgIdKey,msgId).commit();
    }

    @Nullable
    public static String getLiveId(@NonNull Context context){
        // Null until setLiveId or hangup has stored a live id.
        return getConfigSP(context).getString(liveIdKey,null);
    }

    public static void setLiveId(@NonNull Context context,String liveId){
        getConfigSP(context).edit().putString(liveIdKey,liveId).commit();
    }

}
