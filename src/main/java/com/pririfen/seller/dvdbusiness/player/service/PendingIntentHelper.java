/*
 * Wraps PendingIntent.getBroadcast so that callers pass their own flags and get back a broadcast
 * PendingIntent that is marked mutable.
 */
package com.pririfen.seller.dvdbusiness.player.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 创建广播 PendingIntent，始终附加 FLAG_MUTABLE
 */
class PendingIntentHelper {
    static PendingIntent createMutableBroadcast(Context context, int requestCode,
                                                Intent intent, int flags) {
        // The OR keeps the caller's flags, for example FLAG_UPDATE_CURRENT, and adds FLAG_MUTABLE
        // to them.
        flags |= PendingIntent.FLAG_MUTABLE;
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
