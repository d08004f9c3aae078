/*
 * Receives callbacks from WeChat in the seller app. On creation and on each new intent it passes
 * the activity's current intent to the shared WeChat auth manager. For WeChat message requests it
 * either relaunches the app or shows the extra info of an app-extend message as a toast.
 */
package com.pririfen.seller.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdwechat.WeChatAuthManager;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 微信登陆接口类
 */

public class WXEntryActivity extends WechatHandlerActivity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeChatAuthManager.getInstance(getApplicationContext()).handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        WeChatAuthManager.getInstance(getApplicationContext()).handleIntent(getIntent());
    }

    /**
     * Any non-null message brings the app forward through the package's own launch intent; the
     * message content is not read.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * Only an app-extend payload is shown, as a long toast of its extInfo; any other media type is
     * ignored.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            ToastUtils.showLong(obj.extInfo);
        }
    }
}
