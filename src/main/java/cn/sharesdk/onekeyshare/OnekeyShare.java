/*
 * Builds one share from loose fields, from a ShareInfoBean, or from a community ShareDataBean, and
 * turns each of these into a single ShareInfoBean. show() then opens a PlatformListFakeActivity
 * over that bean with whatever button listener was set beforehand. The listener must be set before
 * show(), because it is handed to the list when the list is built.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import com.pririfen.seller.bean.community.ShareDataBean;
import com.pririfen.seller.bean.h5.ShareInfoBean;

/**
 * Collects the fields of one share. show() lists the platforms; the one chosen gets the fields
 * through ShareUtil, i.e. Platform.share.
 */
public class OnekeyShare {
    private final ShareInfoBean shareInfoBean;
    private PlatformListFakeActivity.OnShareButtonClickListener onShareButtonClickListener;

    private OnekeyShare(ShareInfoBean shareInfoBean) {
        this.shareInfoBean = shareInfoBean;
    }

    /**
     * The context is not used, and the given bean is stored as is, so later edits to that bean
     * reach the share.
     */
    public static OnekeyShare getOnekeyShare(Context context, ShareInfoBean shareInfoBean) {
        return new OnekeyShare(shareInfoBean);
    }

    public static OnekeyShare getOnekeyShare(Context context, String title, String url, String imageUrl, String text) {
        ShareInfoBean bean = new ShareInfoBean();
        bean.title = title;
        bean.link = url;
        bean.imgUrl = imageUrl;
        bean.desc = text;
        return new OnekeyShare(bean);
    }

    /**
     * The sharer's name is the title and the post's content the text.
     */
    public static OnekeyShare getOnekeyShare(Context context, ShareDataBean shareDataBean, String content) {
        // Reads shareDataBean.data directly, so that field must be non-null here.
        ShareInfoBean bean = new ShareInfoBean();
        bean.title = shareDataBean.data.shareUser;
        bean.link = shareDataBean.data.shareUrl;
        bean.imgUrl = shareDataBean.data.shareImage;
        bean.desc = content;
        return new OnekeyShare(bean);
    }

    public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
        this.onShareButtonClickListener = listener;
    }

    /**
     * Each call builds and shows a new list dialog; keep the returned object to close it with
     * finish().
     */
    public PlatformListFakeActivity show(Context context) {
        PlatformListFakeActivity platformList = new PlatformListFakeActivity(shareInfoBean, onShareButtonClickListener);
        platformList.show(context);
        return platformList;
    }
}
