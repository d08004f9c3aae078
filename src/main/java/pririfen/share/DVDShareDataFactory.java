/*
 * Builds DVDShareData for the app's share entry points, all through DVDSimpleShareData.Builder.
 * The generic overloads only copy the fields they are given into the builder. The typed ones
 * derive a title, text and link from a live session, goods item, article, share info or H5
 * payload, and most of them then reuse the four-argument overload. Fields a method does not pass
 * are never set on the builder.
 */
package pririfen.share;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.Article;
import com.pririfen.seller.bean.h5.ShareInfoBean;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.model.community.DVDShareInfo;
import com.pririfen.seller.httpV3.model.feed.GoodsBody;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.web.util.UrlUtil;

public class DVDShareDataFactory {

    public static DVDShareData createShareData(String title, String text, String imageUrl, String linkUrl) {
        return new DVDSimpleShareData.Builder()
                .setTitle(title)
                .setText(text)
                .setLink(linkUrl)
                .setImageUrl(imageUrl)
                .build();
    }

    public static DVDShareData createShareData(String title, String text, String imageUrl, String linkUrl, String site) {
        return new DVDSimpleShareData.Builder()
                .setTitle(title)
                .setText(text)
                .setLink(linkUrl)
                .setImageUrl(imageUrl)
                .setSite(site)
                .build();
    }

    /**
     * Image-only share: no title, text or link is set.
     */
    public static DVDShareData createShareData(String imageUrl) {
        return new DVDSimpleShareData.Builder()
                .setImageUrl(imageUrl)
                .build();
    }

    /**
     * Uses a local image path instead of an image URL.
     */
    public static DVDShareData createLocalImageShareData(String title,String text,String imagePath,String linkUrl) {
        return new DVDSimpleShareData.Builder()
                .setTitle(title)
                .setText(text)
                .setLink(linkUrl)
                .setImagePath(imagePath)
                .build();
    }

    public static DVDShareData createLiveShareData(DVDVLiveCreateData result) {
        // For user "Ann" and title "Cook", the title becomes "Ann正在大V店直播#Cook#". The text's %s is
        // the current shop name, passed through DVDTextUtils.replaceEmpty with a fixed fallback
        // name.
        String title = String.format("%s正在大V店直播#%s#", result.getUserName(), result.getTitle());
        // The link combines the current shop URL with the live session's share URL through
        // UrlUtil.installUrl.
        String linkUrl = UrlUtil.installUrl(UserLocalData.getInstance().getCurrentShopUrl(),result.getShareUrl());
        String text = String.format("快来%s和我一起看现场直播吧!我在大V店等你呦", DVDTextUtils.replaceEmpty(UserLocalData.getInstance().getCurrentShopName(), "我的大V店"));
        return createShareData(title, text, result.getShareImageUrl(), linkUrl);
    }

    public static DVDShareData createCommunityShareData(GoodsBody item) {
        // For goods id 123 the path "123.html" goes to UrlUtil.installShopUrl.
        String linkUrl = UrlUtil.installShopUrl(item.goodsId + ".html");
        return createShareData(item.shortName, item.goodsName, item.goodsImage, linkUrl);
    }

    public static DVDShareData createCommunityShareData(Article article) {
        String linkUrl = UrlUtil.installShopUrl(article.getUrl());
        return createShareData(article.getShortName(), article.getArticleName(), article.getArticleImage(), linkUrl);
    }

    public static DVDShareData createCommunityShareData(DVDShareInfo shareInfo, String shortName) {
        // The title comes from a string resource and the shortName becomes the text; the share URL
        // is used exactly as received.
        String title = DVDApplicationContext.getInstance().getApplicationContext().getString(R.string.ssdk_oks_sharetitle);
        return createShareData(title, shortName, shareInfo.getShareImage(), shareInfo.getShareUrl());
    }

    /**
     * The only method here that sets a comment; it also sets the site.
     */
    public static DVDShareData createH5ShareData(ShareInfoBean shareInfoBean) {
        return new DVDSimpleShareData.Builder()
                .setTitle(shareInfoBean.title)
                .setText(shareInfoBean.desc)
                .setLink(shareInfoBean.link)
                .setImageUrl(shareInfoBean.imgUrl)
                .setSite(shareInfoBean.site)
                .setComment(shareInfoBean.comment)
                .build();
    }


}
