// Stand-in for Huawei HMS's HuaweiPush: there is no push server here. getToken on a connected client gives the
// device a random token kept in SharedPreferences and broadcasts it to the app's PushReceiver (onToken), as HMS
// does; no message ever arrives.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {
    public static final Api PUSH_API = new Api();

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi() {
        @Override
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (client.isConnected()) {
                Context context = client.getContext();
                SharedPreferences prefs = context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
                String token = prefs.getString("token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("token", token).apply();
                }
                context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(context.getPackageName())
                        .putExtra("device_token", token));
            }
            return new PendingResult<>(new TokenResult());
        }

        @Override
        public void getPushState(HuaweiApiClient client) {
        }
    };
}
