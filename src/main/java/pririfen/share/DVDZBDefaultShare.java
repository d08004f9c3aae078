/*
 * Sends a DVDShareData to one social or messaging platform through ShareSDK. toShare validates the
 * data, copies it into ShareSDK parameters, maps platType to a platform name, attaches a listener
 * and starts the share. Any MisfitArgumentException raised along the way goes to the caller's
 * listener instead of being thrown. The platform later reports success, failure or cancel through
 * IOnShareListener, and cancel is reported as an error.
 */
package pririfen.share;

import android.content.Context;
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

public class DVDZBDefaultShare implements DVDZBShareType,DVDZBShareable {
    /**
     * May be null until setDvdShareData is called; toShare then reports a MisfitArgumentException
     * to the listener.
     */
    DVDShareData dvdShareData;
    /**
     * One of the DVDZBShareType constants. The default 0 matches none of them, so sharing fails
     * until this is set.
     */
    int platType;

    public DVDZBDefaultShare(Context context) {
        // Each instance initialises the SDK with the given context before any platform lookup.
        ShareSDK.initSDK(context);
    }

    public DVDZBDefaultShare(DVDShareData dvdShareData, Context context,int type) {
        this(context);
        this.platType = type;
        this.dvdShareData = dvdShareData;
    }

    public void setDvdShareData(DVDShareData dvdShareData) {
        this.dvdShareData = dvdShareData;
    }

    public void setPlatType(int platType) {
        this.platType = platType;
    }

    /**
     * Validation runs first, so incomplete data never reaches ShareSDK. The image fields may stay
     * null. Comment and location are not copied.
     */
    protected Platform.ShareParams buildShareParams(DVDShareData data) throws MisfitArgumentException {
        checkInfo(data);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(data.getTitle());
        params.setTitleUrl(data.getTitleUrl()); // 标题的超链接
        params.setText(data.getText());
        params.setUrl(data.getUrl());//分享的网页链接
        params.setImageUrl(data.getImageUrl());
        params.setImagePath(data.getImagePath());
        params.setSite(data.getSite());//分享应用的名称
        params.setSiteUrl(data.getSiteUrl());//分享应用的网址
        return params;
    }

    /**
     * Checks url, title, titleUrl, text and siteUrl in that order and reports only the first empty
     * one. TextUtils.isEmpty treats null and "" alike. The image fields are optional.
     */
    protected void checkInfo(final DVDShareData data) throws MisfitArgumentException {
        if (data == null) {
            throw new MisfitArgumentException("shareInfo is null !!!");
        }
        if (TextUtils.isEmpty(data.getUrl())) {
            throw new MisfitArgumentException("url is empty !!!");
        }
        if (TextUtils.isEmpty(data.getTitle())) {
            throw new MisfitArgumentException("title is empty !!!");
        }
        if (TextUtils.isEmpty(data.getTitleUrl())) {
            throw new MisfitArgumentException("titleUrl is empty !!!");
        }
        if (TextUtils.isEmpty(data.getText())) {
            throw new MisfitArgumentException("text is empty !!!");
        }
        if (TextUtils.isEmpty(data.getSiteUrl())) {
            throw new MisfitArgumentException("siteUrl is empty !!!");
        }
    }

    protected void onShare(DVDShareData data, final DVDZBShareable.IOnShareListener listener) throws MisfitArgumentException {
        Platform.ShareParams params = buildShareParams(data);
        // getShareType is overridable, so a subclass can change the kind of share without changing
        // this flow.
        int shareType = getShareType();
        String platName = getPlatName();
        params.setShareType(shareType);
        Platform platform = ShareSDK.getPlatform(platName);
        // A null platform is turned into the same exception type as a validation failure, so
        // toShare routes it to the listener.
        if (platform == null) {
            throw new MisfitArgumentException(String.format("useless %s", platName));
        }
        // important: 设置事件回调
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (listener != null) {
                    String msg = null;
                    if(throwable != null){
                        msg = throwable.getMessage();
                    }
                    // Falls back to the platform's action code: a throwable with no message and
                    // code 9 gives "i = 9".
                    if(TextUtils.isEmpty(msg)){
                        msg = "i = " + i;
                    }
                    listener.onError(new Exception(msg));
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (listener != null) {
                    // IOnShareListener has no separate cancel callback, so a cancel arrives as an
                    // error that carries the action code.
                    listener.onError(new Exception("i = " + i));
                }
            }
        });
        platform.share(params);
    }


    /**
     * @return the ShareSDK platform name for the current platType
     */
    protected String getPlatName() throws MisfitArgumentException {
        // Maps each DVDZBShareType constant to the SDK's platform name. Any other value, such as
        // 0, throws with that value in the message.
        String plat;
        switch (platType) {
            case TYPE_QQ:
                plat = QQ.NAME;
                break;
            case TYPE_QZNOE:
                plat = QZone.NAME;
                break;
            case TYPE_TENCENT_WEIBO:
                plat = TencentWeibo.NAME;
                break;
            case TYPE_WX:
                plat = Wechat.NAME;
                break;
            case TYPE_WX_FRIENDS:
                plat = WechatMoments.NAME;
                break;
            case TYPE_SINA_WEIBO:
                plat = SinaWeibo.NAME;
                break;
            case TYPE_SHORT_MESSAGE:
                plat = ShortMessage.NAME;
                break;
            default:
                throw new MisfitArgumentException(String.format("platType misfit[current type is %d]", platType));
        }
        return plat;
    }

    /**
     * Fixed share type, set on the params for every platform.
     */
    public int getShareType() {
        return 4;
    }

    @Override
    public void toShare(DVDZBShareable.IOnShareListener listener) {
        // Only MisfitArgumentException is caught; runtime errors from the SDK still reach the
        // caller.
        try {
            onShare(dvdShareData,listener);
        } catch (MisfitArgumentException e) {
            if(listener != null){
                listener.onError(e);
            }
        }
    }
}
