package com.pririfen.service.dvdshare;

import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.dvdshare.model.ShareData;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * One share of ShareClient through ShareSDK: the platform code picks the platform (1 QQ, 2 QZone,
 * 4 WeChat, 5 WeChat moments), the share type what is sent, and the outcome goes to the callback.
 */
class ShareTask {
    private final ShareData data;
    private final int platform;
    private int shareType;

    ShareTask(ShareData data, int platform) {
        this.data = data;
        this.platform = platform;
    }

    void setShareType(int shareType) {
        this.shareType = shareType;
    }

    void start(final ShareCallback callback) {
        String name = platform == 1 ? QQ.NAME : platform == 2 ? QZone.NAME : platform == 4 ? Wechat.NAME
                : platform == 5 ? WechatMoments.NAME : null;
        Platform target = name == null ? null : ShareSDK.getPlatform(name);
        if (target == null) {
            if (callback != null) {
                callback.onError(new Exception("unknown platform " + platform), null);
            }
            return;
        }
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                if (callback != null) {
                    callback.onComplete(platform);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (callback != null) {
                    callback.onError(new Exception(throwable), platform);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (callback != null) {
                    callback.onCancel(platform);
                }
            }
        });
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(shareType);
        params.setTitle(data.getTitle());
        params.setTitleUrl(data.getTitleUrl());
        params.setText(data.getText());
        params.setImageUrl(data.getImageUrl());
        params.setUrl(data.getUrl());
        params.setSite(data.getSite());
        params.setSiteUrl(data.getSiteUrl());
        target.share(params);
    }
}
