// Stand-in for ShareSDK's ShareSDK: looks up the share platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /**
     * This does nothing here, unlike ShareSDK, which sets the SDK up for this context.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        for (Platform platform : new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo(),
                new TencentWeibo(), new ShortMessage()}) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
