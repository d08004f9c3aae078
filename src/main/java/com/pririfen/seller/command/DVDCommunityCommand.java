/*
 * Opens the community screen by starting DVDFindActivity at index 0, using the context inherited
 * from DVDCommand.
 */
package com.pririfen.seller.command;

import android.content.Intent;
import android.util.Log;

import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.video.activity.DVDFindActivity;

/**
 * 圈子命令
 */
public class DVDCommunityCommand extends DVDCommand {
    private static final String LOG_TAG = "DVDCommunityCommand";

    /**
     * 打开圈子
     */
    public void openCommunity() {
        if (DVDDebugToggle.DEBUGD) {
            Log.d(LOG_TAG, "DVDCommunityCommand openCommunity be called!");
        }
        Intent intent = new Intent(context, DVDFindActivity.class);
        intent.putExtra("index", 0);
        // The new-task flag lets the start succeed when the context is not an Activity, such as an
        // application or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
