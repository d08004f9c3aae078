/*
 * Turns one HTTP feed content into one or more feed entries for the presenter and adapter, and
 * orders those entries by numeric position. convertFrom copies the position, top margin and
 * more-command, then converts the title and body and records the body's template id.
 * convertListFrom calls convertFrom again for each entry it emits, so each entry gets its own body
 * object. A content with both a title and a body becomes a title-only entry plus a body entry
 * without a title. A body with the goods template id is further split into entries of at most two
 * goods each.
 */
package com.pririfen.seller.template.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.httpV3.model.home.FeedItemContent;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：FeedItem的POJO(对内http的POJO),用以Present层和Adapter层的缓冲
 *
 */
public class FeedItemContentPOJO implements Comparable<FeedItemContentPOJO> {


    /**
     * 商品模型ID
     */
    private static final String BD_GOODS_1 = "bd_goods_1";
    /**
     * 只是单纯的传递======以下三个字段======
     */
    private String position;   //模型的位置，用于排序
    private String moreCmd;    //点击标题栏“更多”按钮所执行的Command
    private String marginTop;  //是否设置margin-top


    /**
     * 关于首页的标题模型
     */
    private FeedItemTitleDataPOJO title;    //首页的标题Title(如果这个字段存在，那么这是一个以第一层图片做背景的模型)
    /**
     * 关于首页内容
     */
    private FeedItemBodyDataPOJO body;      //首页的body
    /**
     * Set from the body's template id in convertFrom. It is kept when convertListFrom drops the
     * body from the title-only entry, so that entry still carries the body's template id.
     */
    private String bodyTplId;               //内部使用缓存的类型

    /**
     * 内部逻辑使用，是否模型没找到
     */
    private boolean isContentViewError;    //内部使用的字段

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    public FeedItemTitleDataPOJO getTitle() {
        return title;
    }

    public void setTitle(FeedItemTitleDataPOJO title) {
        this.title = title;
    }

    public FeedItemBodyDataPOJO getBody() {
        return body;
    }

    public void setBody(FeedItemBodyDataPOJO body) {
        this.body = body;
    }

    public String getBodyTplId() {
        return bodyTplId;
    }

    public void setBodyTplId(String bodyTplId) {
        this.bodyTplId = bodyTplId;
    }

    public String getMoreCmd() {
        return moreCmd;
    }

    public void setMoreCmd(String moreCmd) {
        this.moreCmd = moreCmd;
    }

    /**
     * Nothing shown here sets this flag, so converted entries start with false.
     */
    public boolean isContentViewError() {
        return isContentViewError;
    }

    public void setContentViewError(boolean contentViewError) {
        isContentViewError = contentViewError;
    }

    //最后的封装

    @Nullable
    public static FeedItemContentPOJO convertFrom(FeedItemContent data) {
        // Null input gives null; otherwise an entry is always returned, with a null body when the
        // content has no body.
        if (data == null) {
            return null;
        }
        FeedItemContentPOJO pojo = new FeedItemContentPOJO();
        //        单纯的传递值
        pojo.setPosition(data.getPosition());       //排序依据
        pojo.setMarginTop(data.getMarginTop());     //是否设置margin-top
        pojo.setMoreCmd(data.getMoreCmd());         //更多按钮的command

//        由模型列表进行标题Title的初次确认(传递的是原始模型数据进行处理)
        FeedItemTitleDataPOJO title = FeedItemTitleDataPOJO.convertFrom(data);
        pojo.setTitle(title);
//        进行模型的初次的缓存
        FeedItemBodyDataPOJO feedItemBodyDataPOJO = FeedItemBodyDataPOJO.convertFrom(data);
        // bodyTplId is set only when a body exists, so it stays null for content without a body.
        if (feedItemBodyDataPOJO != null) {

            pojo.setBody(feedItemBodyDataPOJO);
            pojo.setBodyTplId(feedItemBodyDataPOJO.getTplId());
        }

//        至此为单个模型的缓存。
        return pojo;
    }

    /**
     * Returns null for null input. Otherwise it returns the entries in display order: a title
     * entry first, then a body entry or the goods pairs. A goods body without a title that
     * produces no pairs gives an empty list.
     */
    public static List<FeedItemContentPOJO> convertListFrom(FeedItemContent data) {

        if (data == null) {
            return null;
        }
//        这里模型的主要缓存所在，最后生成几个模型列表
        FeedItemContentPOJO pojo = convertFrom(data);
        if (pojo == null) {
//            基础数据有问题
            return null;
        }


        List<FeedItemContentPOJO> list = new ArrayList<>();


        // On leaving this if/else chain, pojo is still non-null only when its body uses the goods
        // template; that pojo is kept solely to reach its data list for splitting.
        if (pojo.getTitle() != null && pojo.getBody() != null) {

            /**
             * 标题不为null，并且body不为Null，应为应该是两个对象
             */
            pojo.setBody(null);
            list.add(pojo);


            /**
             * 内容不为null，但是标题为Null
             */
            pojo = convertFrom(data);
            // The title and top margin are cleared so that the body entry neither repeats the
            // title nor adds a second top margin.
            pojo.setTitle(null);
            pojo.setMarginTop(null);
//            非商品模型直接加入列表
            if (!TextUtils.equals(BD_GOODS_1, pojo.getBody().getTplId())) {
                list.add(pojo);
                pojo = null;
            }

        } else if (pojo.getBody() != null) {
            // A non-goods body without a title is added as converted; a goods body is held back
            // for splitting.
            if (!TextUtils.equals(BD_GOODS_1, pojo.getBody().getTplId())) {
                list.add(pojo);
                pojo = null;
            }

        } else {
            // With no body, the entry is added as converted, carrying whatever title it has.
            list.add(pojo);
            pojo = null;
        }

        if (pojo != null && !DVDCollections.isEmpty(pojo.getBody().getDataList())) {
//            关于商品的数据列表的处理
            List<FeedItemBodyChildDataPOJO> dataList = pojo.getBody().getDataList();
            int totalSize = dataList.size();
            // This is a ceiling of half the size. Example: 5 goods give 3 entries holding [0,1],
            // [2,3] and [4]; 4 goods give 2 entries.
            int count = totalSize % 2 > 0 ? totalSize / 2 + 1 : totalSize / 2;//每个List里面最多两个数据
            FeedItemContentPOJO p;
            for (int i = 0; i < count; i++) {
                // Each pair starts from a fresh conversion so it has its own body and list. clear
                // removes that full list before the pair is added, and the added goods are the
                // objects from the held-back entry's list.
                p = convertFrom(data);
                List<FeedItemBodyChildDataPOJO> dList = p.getBody().getDataList();
                dList.clear();      //清空集合
                int x = i * 2;      //首次x=0
                int y = x + 1;      //首次y=1

                dList.add(dataList.get(x));//goods1
                if (y < totalSize) {
                    dList.add(dataList.get(y));//goods2
                }

                // Only the first pair keeps the top margin taken from the content, so the pairs
                // stack without extra gaps between them.
                if (i > 0) {
                    p.setMarginTop(null);
                }
                list.add(p);
            }
        }

        //最后的数据集合
        return list;
    }

    /**
     * Orders entries by the numeric difference of their positions. A null or non-numeric position
     * is printed and returns the difference computed so far, which is 0 when parsing failed. Equal
     * positions give 0 when both or neither have a title, or for the same object. Otherwise the
     * titled entry sorts before the other.
     */
    @Override
    public int compareTo(@NonNull FeedItemContentPOJO another) {
        int result = 0;
        try {
            int position = Integer.valueOf(another.getPosition());
            // Example: positions "3" and "5" give -2, so this entry sorts before the other.
            result = Integer.valueOf(this.position) - position;

            if (this == another || result != 0 || (title == null) == (another.getTitle() == null)) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        return title != null ? -1 : 1;
    }
}
