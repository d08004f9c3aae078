/*
 * Broadcast receiver that, for any broadcast it receives, creates a WeChat API object and
 * registers the app under the id stored in the wx_app_id string resource; the intent's contents
 * are not read.
 */
package com.pririfen.seller.ui.net.sourceforge.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririfen.seller.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp(context.getResources().getString(R.string.wx_app_id));
    }
}
