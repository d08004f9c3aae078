/*
 * Serializable feed item with public fields and setters. It covers ids, text, a timestamp, praise,
 * collect and comment counts, the author, articles, goods and two image lists. update copies a
 * newer instance's values into this one, so a held object can be refreshed in place without
 * replacing references to it.
 */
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
    /**
     * cTime is a boxed Long and may be null, while the counters below are ints that read 0 when
     * unset.
     */
    public Long cTime;
    public int praiseNum;
    /**
     * currentPraised is an int rather than a boolean like collect, so code must test it by its
     * value, not as a flag.
     */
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

    /* Setters: the response parser (JSONHandler) fills a bean through them. */
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRelationTypeName(String relationTypeName) {
        this.relationTypeName = relationTypeName;
    }

    public void setCTime(Long cTime) {
        this.cTime = cTime;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setCurrentPraised(int currentPraised) {
        this.currentPraised = currentPraised;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setUserInfo(UserInformation userInfo) {
        this.userInfo = userInfo;
    }

    public void setArticle(List<Article> article) {
        this.article = article;
    }

    public void setGoods(List<GoodsBody> goods) {
        this.goods = goods;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setSmallImages(List<ImageInfo> smallImages) {
        this.smallImages = smallImages;
    }

    /** Takes every field of a newer copy of the same feed; null is ignored. */
    public void update(FeedData newer) {
        // A null argument leaves every field as it was.
        if (newer == null) {
            return;
        }
        // newsId is overwritten too and never compared first, so the caller must pass a copy of
        // the same feed or this object takes on another feed's identity.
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
        // References are assigned, not copied. Afterwards this object and newer share the same
        // userInfo and lists, so a change to a list made through one shows in the other.
        userInfo = newer.userInfo;
        article = newer.article;
        goods = newer.goods;
        images = newer.images;
        smallImages = newer.smallImages;
    }
}
