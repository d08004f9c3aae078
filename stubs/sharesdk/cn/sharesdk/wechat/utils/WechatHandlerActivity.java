// Stand-in for ShareSDK's WechatHandlerActivity: the plain Activity base of the app's WeChat entry screen.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
