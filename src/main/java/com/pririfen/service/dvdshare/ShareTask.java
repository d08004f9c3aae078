/*
 * Runs one share: start maps the numeric platform code to a ShareSDK platform, copies every
 * ShareData field into share parameters and hands them to that platform with this task as its
 * action listener. The SDK's completion, error and cancel callbacks are then forwarded to the
 * ShareCallback given to start. setShareType takes effect only if called before start; otherwise
 * the share type stays 0.
 */
package com.pririfen.service.dvdshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pririfen.service.dvdshare.exception.ShareException;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.dvdshare.model.ShareData;

import java.util.HashMap;

/**
 * <p>Function:ShareTask
 * <p>一次分享任务：把分享数据交给 ShareSDK 的对应平台（1 QQ，2 QQ空间，3 腾讯微博，4 微信，5 朋友圈，6 新浪微博，7 短信）
 */
class ShareTask implements PlatformActionListener {
    private final ShareData data;
    private final int platForm;
    private int shareType;
    private ShareCallback listener;

    ShareTask(ShareData data, int platForm) {
        this.data = data;
        this.platForm = platForm;
    }

    void setShareType(int shareType) {
        this.shareType = shareType;
    }

    void start(ShareCallback listener) {
        // Stored before the lookup so the SDK callbacks below, which read this field, reach the
        // same listener; a null listener drops every outcome without notice.
        this.listener = listener;
        String name = platformName(platForm);
        // An unknown code gives no name and skips the SDK lookup; either way a null platform is
        // reported through ShareException.forCode with no platform, so code 9 reaches onError and
        // nothing is shared.
        Platform platform = name == null ? null : ShareSDK.getPlatform(name);
        if (platform == null) {
            if (listener != null) {
                listener.onError(ShareException.forCode(platForm), null);
            }
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(shareType);
        params.setTitle(data.getTitle());
        params.setTitleUrl(data.getTitleUrl());
        params.setText(data.getText());
        params.setImagePath(data.getImagePath());
        params.setImageUrl(data.getImageUrl());
        params.setUrl(data.getUrl());
        params.setSite(data.getSite());
        params.setSiteUrl(data.getSiteUrl());
        // Registered before share is called, so this share's outcome callbacks come to this task.
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    /**
     * Codes 1 to 7 map to SDK platform names; anything else, including 0 or a negative code,
     * returns null.
     */
    private static String platformName(int platForm) {
        switch (platForm) {
            case 1:
                return QQ.NAME;
            case 2:
                return QZone.NAME;
            case 3:
                return TencentWeibo.NAME;
            case 4:
                return Wechat.NAME;
            case 5:
                return WechatMoments.NAME;
            case 6:
                return SinaWeibo.NAME;
            case 7:
                return ShortMessage.NAME;
            default:
                return null;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        if (listener != null) {
            listener.onComplete(platform);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (listener != null) {
            // A Throwable that is not an Exception, null included, is wrapped in a new Exception,
            // so the callback always receives an Exception.
            listener.onError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable), platform);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (listener != null) {
            listener.onCancel(platform);
        }
    }
}
