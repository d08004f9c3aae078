/*
 * Static helpers that turn screen data, a live room, a bare image URL or loose strings into
 * ShareData, each by filling a new DVDSimpleShareData.Builder and calling build(). No state is
 * kept between calls, so every call returns a separate object. Fields a helper does not set are
 * left as the builder leaves them. fromLiveRoom is the only helper that reads the global
 * UserSession, so its result depends on the shop URL and shop name of the current session.
 */
package com.pririfen.seller.media.image;

import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.seller.bean.h5.ShareInfoBean;
import com.pririfen.seller.dvdbusiness.share.bean.DVDSimpleShareData;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.util.WebUrlUtil;

public class ShareDataFactory {

    /**
     * 构建分享的数据
     * @param shareInfoBean 分享信息
     * @return 返回分享的数据
     */
    public static ShareData fromShareInfo(ShareInfoBean shareInfoBean) {
        // Copies the bean field by field, with desc becoming the text and bigImgUrl going to the
        // 2CodeImg field; shareInfoBean must not be null.
        return new DVDSimpleShareData.Builder()
                .setTitle(shareInfoBean.title)
                .setText(shareInfoBean.desc)
                .setLink(shareInfoBean.link)
                .setImageUrl(shareInfoBean.imgUrl)
                .setSite(shareInfoBean.site)
                .setComment(shareInfoBean.comment)
                .set2CodeImg(shareInfoBean.bigImgUrl)
                .build();
    }

    /**
     * 根据直播创建分享数据
     * @param bean 直播数据
     * @return 分享数据
     */
    public static ShareData fromLiveRoom(DVDVLiveCreateData bean) {
        String mTitle = String.format("%s正在星选铺直播#%s#", bean.getUserName(), bean.getTitle());
        // The share link is the session shop URL joined with the room's share URL, so it points at
        // whichever shop is in the current session.
        String mUrl = WebUrlUtil.joinUrl(UserSession.getInstance().getShopUrl(), bean.getShareUrl());
        // When the session shop name is empty, defaultIfEmpty puts a fixed default shop name into
        // the invitation text instead.
        String mText = String.format("快来%s和我一起看现场直播吧!我在星选铺等你呦", StringUtils.defaultIfEmpty(UserSession.getInstance().getShopName(), "我的星选铺"));
        String mImageUrl = bean.getShareImageUrl();
        // The argument order is title, text, image, link; swapping the last two would put the page
        // URL in the image slot.
        return ShareDataFactory.createShareData(mTitle, mText, mImageUrl, mUrl);
    }


    /**
     * 根据图片url直接创建分享数据
     *
     * @param imageUrl 图片url
     * @return 分享数据
     */
    public static ShareData fromImageUrl(String imageUrl) {
        // Only the image URL is set, for sharing a picture without a title, text or link.
        return new DVDSimpleShareData.Builder()
                .setImageUrl(imageUrl)
                .build();
    }

    public static ShareData createShareData(String _title, String _text, String _imageUrl, String _link) {
        return new DVDSimpleShareData.Builder()
                .setTitle(_title)
                .setText(_text)
                .setLink(_link)
                .setImageUrl(_imageUrl)
                .build();
    }


    public static ShareData createWith2CodeImg(String _title, String _text, String _imageUrl, String _link, String _2CodeImg) {
        return new DVDSimpleShareData.Builder()
                .setTitle(_title)
                .setText(_text)
                .setLink(_link)
                .setImageUrl(_imageUrl)
                .set2CodeImg(_2CodeImg)
                .build();
    }

    public static ShareData createWithLinkDesc(String title, String text, String _imageUrl,
                                               String link, String linkDesc) {
        return new DVDSimpleShareData.Builder()
                .setTitle(title)
                .setText(text)
                .setLink(link)
                .setImageUrl(_imageUrl)
                .setLinkDesc(linkDesc)
                .build();
    }
}
