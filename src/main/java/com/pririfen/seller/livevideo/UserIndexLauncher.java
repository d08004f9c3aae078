/*
 * Opens DVDZBUserIndexActivity with the given user id under the "userId" extra, from an activity,
 * from any context, or for a result.
 */
package com.pririfen.seller.livevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pririfen.seller.video.activity.DVDZBUserIndexActivity;

public class UserIndexLauncher {
    public static void startUserIndex(Activity activity,String userId){
        activity.startActivity(new Intent(activity, DVDZBUserIndexActivity.class).putExtra("userId",userId));
    }
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
     * context that is not an activity.
     */
    public static void startUserIndexFromContext(Context context,String userId){
        context.startActivity(new Intent(context,DVDZBUserIndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("userId",userId));
    }

    public static void startUserIndexForResult(Activity activity, String userId, int requestCode) {
        activity.startActivityForResult(new Intent(activity,DVDZBUserIndexActivity.class).putExtra("userId",userId),requestCode);
    }
}
