/*
 * One news feed entry: author, text, counters for praise, comments, collects and shares, image
 * lists, goods, articles and tags. getList returns the images list, so the entry acts as a content
 * list of its pictures.
 */
package com.pririfen.seller.bean.community;

import android.support.annotation.NonNull;

import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

/**
 * 信息流 内容具体介绍
 */
public class FreshBody implements IContentListObject.IContentList {
    public long cTime;
    public String content;
    public String title;
    public int praiseNum;
    public int commentNum;
    public int collectNum;
    public int relationType;
    public UserInformation userInfo;

    public String newsId;// 新鲜事ID
    @Override
    public List<?> getList() {
        return images;
    }

    /**
     * Copies only the interaction state (comment, praise and collect counts, the collect flag and
     * currentPraised) from a newer copy of the entry; text, images, ids and shareNum stay
     * unchanged. The argument must not be null, and the two newsIds are not compared, so pass the
     * same entry.
     */
    public void update(@NonNull FreshBody newfreshbody){
        this.commentNum =newfreshbody.commentNum;
        this.praiseNum =newfreshbody.praiseNum;
        this.collectNum =newfreshbody.collectNum;
        this.collect =newfreshbody.collect;
        this.currentPraised =newfreshbody.currentPraised;
    }
    /**
     * The only constructor takes the news id; every other field starts at its Java default until
     * it is filled in.
     */
    public FreshBody(String newsId){
        this.newsId =newsId;
    }

    /**
     * 图片
     */
    public List<ImageInfo> images;

    /**
     * 点赞列表
     */
    public List<PraiseInfo> praiseList;

    /**
     * 当前用户是否点赞
     */
    public int currentPraised;

    /**
     * 社群说明
     */
    public String relationTypeName;

    /**
     * 是否收藏
     */
    public boolean collect;

    /**
     * 小图
     */
    public List<ImageInfo> smallImages;

    /**
     * 是否加精
     */
    public boolean isEssence;

    /**
     * 地址
     */
    public String address;

    /**
     * 文章　列表
     */
    public List<Article> article;

    /**
     * 商品列表
     */
    public List<GoodsBody> goods;

    /**
     * 发表用户ID
     */
    public String userId;

    /**
     * 标签列表
     */
    public List<FreshTabBean.TabInfo> tags;

    public int shareNum;

    public int imageNum;

}
