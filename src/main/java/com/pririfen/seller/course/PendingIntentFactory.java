/*
 * Creates service PendingIntents whose flags always include the mutable bit, whatever flags the
 * caller passes.
 */
package com.pririfen.seller.course;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

class PendingIntentFactory {
    /**
     * OR-ing keeps every caller flag, and an already-set mutable bit stays unchanged.
     */
    static PendingIntent getServicePendingIntent(final Context context,
                                                 final int requestCode, final Intent intent, final int flags) {
        // 0x2000000 is PendingIntent.FLAG_MUTABLE
        return PendingIntent.getService(context, requestCode, intent, flags | 0x2000000);
    }
}
