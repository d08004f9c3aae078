/*
 * Picks one push channel from the device system type, records it in PushMessageController.pushTag,
 * registers that channel and shuts down the others. PushMessageController.registerApp later
 * uploads only tokens whose type matches this tag.
 */
package com.pririfen.seller.push;

import android.app.Activity;
import android.text.TextUtils;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.push.manager.HuaweiPushManager;
import com.pririfen.seller.push.manager.RegisterPushManager;
import com.pririfen.seller.util.StatusBarUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 进行推送的链接.
 * 如果小米手机，则使用小米推送。
 * 如果是华为手机，则使用华为推送。
 */

public class PushConnectClient {

    public static String TAG = "PushConnectClient";
    private HuaweiPushManager huaweiPushConnect;

    /**
     * Must run before reConnectHuaweiPush or setmResolvingError, because huaweiPushConnect is only
     * assigned here.
     */
    public void connect(Activity activity, boolean isResumes) {
        String phoneSystem = StatusBarUtil.getSystemType();
        huaweiPushConnect = HuaweiPushManager.getHuaweiPushManagerInstanse(activity);

        if (TextUtils.equals(phoneSystem, "sys_miui")) {
            PushMessageController.pushTag = PushMessageController.MIPUSH;
            // JPush registration is attempted when registerXMPush returns false.
            boolean isXMRegister = RegisterPushManager.registerXMPush();
            if (!isXMRegister) {
                RegisterPushManager.registerJPush();
            }
        } else if (TextUtils.equals(phoneSystem, "sys_emui")) {
            PushMessageController.pushTag = PushMessageController.HMSPUSH;
            MiPushClient.unregisterPush(DVDApplicationContext.getInstance().getApplicationContext());
            // isResumes chooses reconnecting over a first connect.
            if (isResumes) {
                huaweiPushConnect.reConnectHuaweiPush();
            } else {
                huaweiPushConnect.connectHuaweiPush();
            }
        } else {
            // Any other system uses JPush and turns off both HuaweiPushManager and MiPushClient
            // first.
            PushMessageController.pushTag = PushMessageController.JPUSH;
            //关闭华为推送
            huaweiPushConnect.disconnect();
            MiPushClient.unregisterPush(DVDApplicationContext.getInstance().getApplicationContext());
            //注册推送
            RegisterPushManager.registerJPush();
        }
    }

    public void reConnectHuaweiPush() {
        huaweiPushConnect.reConnect();
    }


    public void setmResolvingError(boolean mResolvingError) {
        huaweiPushConnect.setmResolvingError(mResolvingError);
    }
}
