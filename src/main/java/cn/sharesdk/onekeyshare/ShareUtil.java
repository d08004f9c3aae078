/*
 * Shares a ShareInfoBean's title, link, description, image and site through a ShareSDK platform
 * looked up by name. The public overloads reject a null bean or an unknown platform name by
 * returning false. Otherwise they build a fresh ShareParams, and the private helper fills it,
 * attaches the listener and starts the share. A true result only means the share was started; its
 * outcome reaches the listener.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.pririfen.seller.bean.h5.ShareInfoBean;

public class ShareUtil {


    public static boolean shareTo(ShareInfoBean shareInfoBean, PlatformActionListener listener, String platForm) {
        // Uses Platform.SHARE_WEBPAGE as the share type when the caller gives none.
        return shareTo(shareInfoBean, listener, platForm, Platform.SHARE_WEBPAGE);
    }

    public static boolean shareTo(ShareInfoBean shareInfoBean, PlatformActionListener listener, String platForm, int shareTypes) {
        if (null == shareInfoBean) {
            return false;
        }
        // A null platform here means ShareSDK has no platform under that name, and nothing is
        // shared.
        Platform platform = ShareSDK.getPlatform(platForm);
        if (null == platform) {
            return false;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareTo(shareInfoBean, listener, shareTypes, platform, shareParams);
        return true;
    }

    /**
     * The bean's link is copied into three places: the title URL, the page URL and the site URL.
     */
    private static void shareTo(ShareInfoBean shareInfoMap, PlatformActionListener listener, int shareTypes, Platform platform, Platform.ShareParams shareParams) {
        shareParams.setTitle(shareInfoMap.title);
        shareParams.setTitleUrl(shareInfoMap.link);
        shareParams.setText(shareInfoMap.desc);
        shareParams.setUrl(shareInfoMap.link);
        shareParams.setImageUrl(shareInfoMap.imgUrl);
        shareParams.setSite(shareInfoMap.site);
        shareParams.setSiteUrl(shareInfoMap.link);
        shareParams.setShareType(shareTypes);

        // Share
        platform.setPlatformActionListener(listener);
        // The listener is attached first, so the callbacks from this share reach it.
        platform.share(shareParams);
    }

}
