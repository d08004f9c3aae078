/*
 * Cancels a shown notification by id through the system NotificationManager and ignores a null id.
 */
package com.pririfen.seller.push;

import android.app.NotificationManager;
import android.content.Context;

import com.pririfen.seller.log.BLog;

public class NotificationUtil {

    public static void closeNotification(Context context, Integer notifyId) {
        BLog.nLogd(NotificationUtil.class, "closeNotification: notifyId = " + notifyId);

        // A null id is logged and then nothing is cancelled.
        if (notifyId == null) {
            return;
        }

        Context appContext = context.getApplicationContext();

        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int systemNotifyId = notifyId.intValue();        // 这个是系统自带的id
        nm.cancel(systemNotifyId);
    }

}
