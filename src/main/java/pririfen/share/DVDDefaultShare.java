/*
 * Shares DVDShareData through ShareSDK: toShare checks the share action, resolves platType to a
 * platform name, builds ShareParams and calls share with a listener that turns SDK callbacks into
 * IOnShareListener calls. Missing data, an unmapped platType or a platform ShareSDK cannot find
 * each raise MisfitArgumentException, which is caught and sent to onError. Data, platform type and
 * action can come from the constructor or from setters, and are read only when toShare runs.
 */
package pririfen.share;

import android.text.TextUtils;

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

import com.pririfen.seller.video.model.exception.MisfitArgumentException;

import java.util.HashMap;

/**
 * Shares through ShareSDK to the platform of platType. The share action is the ShareSDK share
 * type: 4 shares a web page (title, text, link, image), 2 an image; with any other action
 * nothing is shared.
 */
public class DVDDefaultShare implements DVDShareType, DVDShareable {
    private static final int ACTION_WEBPAGE = 4;
    private static final int ACTION_IMAGE = 2;

    private DVDShareData dvdShareData;
    private int platType;
    /**
     * Defaults to the web-page action, so a share made without setShareAction sends title, text
     * and link.
     */
    private int shareAction = ACTION_WEBPAGE;

    public DVDDefaultShare() {
    }

    public DVDDefaultShare(DVDShareData dvdShareData, int platType) {
        this.dvdShareData = dvdShareData;
        this.platType = platType;
    }

    public void setDvdShareData(DVDShareData dvdShareData) {
        this.dvdShareData = dvdShareData;
    }

    public void setPlatType(int platType) {
        this.platType = platType;
    }

    public void setShareAction(int shareAction) {
        this.shareAction = shareAction;
    }

    @Override
    public void toShare(final IOnShareListener listener) {
        // An unsupported action returns before any listener call, so the caller hears nothing;
        // action 1, for instance, neither shares nor reports an error.
        if (shareAction != ACTION_WEBPAGE && shareAction != ACTION_IMAGE) {
            return;
        }
        try {
            if (dvdShareData == null) {
                throw new MisfitArgumentException("shareInfo is null !!!");
            }
            // getPlatName throws for an unmapped platType, and the catch below turns that into
            // onError as well.
            Platform platform = ShareSDK.getPlatform(getPlatName());
            if (platform == null) {
                // getPlatName is called again here only to put the platform name in the message.
                throw new MisfitArgumentException(String.format("useless %s", getPlatName()));
            }
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (listener != null) {
                        String msg = throwable == null ? null : throwable.getMessage();
                        // When the SDK gives no throwable or an empty message, the text falls back
                        // to the action code, so action 9 gives "i = 9".
                        listener.onError(new Exception(TextUtils.isEmpty(msg) ? "i = " + i : msg));
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            platform.share(buildShareParams(dvdShareData));
        } catch (MisfitArgumentException e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Image URL and path are set for both actions; title, links, text and site are added only for
     * a web page, so an image share leaves them out even when the data holds them.
     */
    private Platform.ShareParams buildShareParams(DVDShareData data) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(shareAction);
        params.setImageUrl(data.getImageUrl());
        params.setImagePath(data.getImagePath());
        if (shareAction == ACTION_WEBPAGE) {
            params.setTitle(data.getTitle());
            params.setTitleUrl(data.getTitleUrl());
            params.setText(data.getText());
            params.setUrl(data.getUrl());
            params.setSite(data.getSite());
            params.setSiteUrl(data.getSiteUrl());
        }
        return params;
    }

    /**
     * Maps each DVDShareType constant to its ShareSDK platform name; any other value throws with
     * the value in the message, so 99 gives "platType misfit[current type is 99]".
     */
    private String getPlatName() throws MisfitArgumentException {
        switch (platType) {
            case TYPE_QQ:
                return QQ.NAME;
            case TYPE_QZNOE:
                return QZone.NAME;
            case TYPE_TENCENT_WEIBO:
                return TencentWeibo.NAME;
            case TYPE_WX:
                return Wechat.NAME;
            case TYPE_WX_MOMENTS:
                return WechatMoments.NAME;
            case TYPE_SINA_WEIBO:
                return SinaWeibo.NAME;
            case TYPE_SHORT_MESSAGE:
                return ShortMessage.NAME;
            default:
                throw new MisfitArgumentException(String.format("platType misfit[current type is %d]", platType));
        }
    }
}
