/*
 * Builds intents that open the user index screen with the given id in the "userId" extra. It can
 * start from an Activity, with or without a request code for a result, or from any Context.
 */
package com.pririfen.seller.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pririfen.seller.video.activity.DVDZBUserIndexActivity;

public class DVDZBActivityStartHelper {

    public static void openUserIndex(Activity activity, String uid) {
        activity.startActivity(new Intent(activity, DVDZBUserIndexActivity.class).
                putExtra("userId", uid));
    }

    public static void openUserIndexForResult(Activity activity, String uid, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DVDZBUserIndexActivity.class).
                putExtra("userId", uid), requestCode);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, because such a context has no task for it to join.
     */
    public static void openUserIndex(Context context, String uid) {
        context.startActivity(new Intent(context, DVDZBUserIndexActivity.class).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                putExtra("userId", uid));
    }
}
