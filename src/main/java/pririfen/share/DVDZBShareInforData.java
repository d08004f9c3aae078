/*
 * Share payload for a live broadcast. The title is formatted from the host's name and the live
 * title, the text from the current user's shop name, and the link by joining the user's shop
 * address with the share URL. Only title, text and image are kept here; the link-based fields come
 * from DVDBaseShareData.
 */
package pririfen.share;

import android.content.Context;

import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.WebUtil.UrlUtil;
import com.pririfen.seller.video.model.bean.VLiveRoomInfoData;

public class DVDZBShareInforData extends DVDBaseShareData {
    String title;
    String text;
    String imageUrl;

    public DVDZBShareInforData(Context context, String liveTitle, String liveUserName, String shareUrl, String imageUrl) {
        super();
        String title = String.format("%s正在大V店直播#%s#",liveUserName,liveTitle);
        // url
        UserContent instance = UserContent.getUserContent(context);
        String shopUrl = instance.getShopUrl();
        String url = UrlUtil.installUrl(shopUrl,shareUrl);

        // text
        String shopName = DVDTextUtils.replaceEmpty(instance.getShopName(),"我的大V店");
        String text = String.format("快来%s和我一起看现场直播吧!我在大V店等你呦",shopName);

        this.imageUrl = imageUrl;
        this.title = title;
        this.text = text;
        setLink(url);
    }

    public DVDZBShareInforData(Context context, VLiveRoomInfoData infoData) {
        this(context,infoData.getTitle(),infoData.getUserName(),infoData.getShareUrl(),infoData.getShareImageUrl());
    }


    public String getTitle() {
        return this.title;
    }

    public String getText() {
        return this.text;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }
}
