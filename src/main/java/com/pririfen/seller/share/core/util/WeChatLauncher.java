/*
 * Builds an explicit launcher intent for WeChat's main activity and starts it from the application
 * context.
 */
package com.pririfen.seller.share.core.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.pririfen.seller.global.EssentialManager;

/**
 * Opens WeChat at its main screen, as DVDCommonCommand.openWeChat does; nothing happens when it
 * is not installed.
 */
public class WeChatLauncher {

    public static void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Required because the context is not an activity; without a new task, startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            EssentialManager.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("WeChatLauncher", "openWeChat: ", e);
        }
    }
}
