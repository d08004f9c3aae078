// Stand-in for Xiaomi MiPush's PushMessageReceiver: receives MiPushClient's broadcast and hands the "register"
// result to the subclass, as onReceiveRegisterResult and then onCommandResult. No message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MiPushClient.ACTION.equals(intent.getAction())) {
            MiPushCommandMessage message = new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER,
                    Collections.singletonList(intent.getStringExtra("regId")), 0);
            onReceiveRegisterResult(context, message);
            onCommandResult(context, message);
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
