/*
 * Builds broadcast PendingIntents, always adding FLAG_MUTABLE to whatever flags the caller passes.
 */
package com.pririfen.seller.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

class PendingIntentFactory {
    static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_MUTABLE);
    }
}
