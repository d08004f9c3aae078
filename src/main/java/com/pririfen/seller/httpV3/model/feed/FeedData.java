package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.bean.community.Article;
import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.bean.user.UserInformation;
import java.util.List;

public class FeedData implements java.io.Serializable {
    public String newsId;

    public String getNewsId() {
        return newsId;
    }

    public String userId;
    public String title;
    public String content;
    public String relationTypeName;
    public Long cTime;
    public int praiseNum;
    public int currentPraised;
    public boolean collect;
    public int collectNum;
    public int commentNum;
    public UserInformation userInfo;
    public List<Article> article;
    public List<GoodsBody> goods;
    public List<ImageInfo> images;

    public List<ImageInfo> getImages() {
        return images;
    }

    public List<ImageInfo> smallImages;

    /** Takes every field of a newer copy of the same feed; null is ignored. */
    public void update(FeedData newer) {
        if (newer == null) {
            return;
        }
        newsId = newer.newsId;
        userId = newer.userId;
        title = newer.title;
        content = newer.content;
        relationTypeName = newer.relationTypeName;
        cTime = newer.cTime;
        praiseNum = newer.praiseNum;
        currentPraised = newer.currentPraised;
        collect = newer.collect;
        collectNum = newer.collectNum;
        commentNum = newer.commentNum;
        userInfo = newer.userInfo;
        article = newer.article;
        goods = newer.goods;
        images = newer.images;
        smallImages = newer.smallImages;
    }
}
