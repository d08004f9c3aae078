/*
 * Home page data section: sign-in info, a web address, the menu data and a flattened list of feed
 * item POJOs, plus a separate list and version for a second page. convertFrom builds the
 * first-page part from IndexFeedItemData, expanding each source feed item into zero or more POJOs.
 * The version fields and second-page fields are left for callers to fill through their setters.
 */
package com.pririfen.seller.template.model;

import android.support.annotation.Nullable;

import com.pririfen.seller.httpV3.model.home.FeedItemContent;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;
import com.pririfen.seller.material.model.MaterialMenu;
import com.pririfen.seller.material.model.MaterialMenuData;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;

import java.util.ArrayList;
import java.util.List;

/**
  * 首页 - data数据
*/
public class IndexFeedItemDataPOJO {
    private String dataVersion;
    /**
     * The second-page list and version are set together by setSecondPageData or separately by
     * their own setters; convertFrom never sets them.
     */
    private String mSecondDataVersion; // for second page
    private SignInBeanPOJO signIn;
    private String webUrl;
    private FeedItemMenuDataPOJO menuData;
    private List<FeedItemContentPOJO> feedList;
    private List<FeedItemContentPOJO> mSecondFeedList; // for second page

    public FeedItemMenuDataPOJO getMenuData() {
        return menuData;
    }

    public void setMenuData(FeedItemMenuDataPOJO menuData) {
        this.menuData = menuData;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public SignInBeanPOJO getSignIn() {
        return signIn;
    }

    public void setSignIn(SignInBeanPOJO signIn) {
        this.signIn = signIn;
    }

    public List<FeedItemContentPOJO> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<FeedItemContentPOJO> feedList) {
        this.feedList = feedList;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    // for second page
    public void setSecondPageData(List<FeedItemContentPOJO> secondPageData, String secondDataVersion) {
        mSecondFeedList = secondPageData;
        mSecondDataVersion = secondDataVersion;
    }

    public List<FeedItemContentPOJO> getSecondFeedList() {
        return mSecondFeedList;
    }

    public void setSecondFeedList(List<FeedItemContentPOJO> feedList) {
        mSecondFeedList = feedList;
    }

    public String getSecondDataVersion() {
        return mSecondDataVersion;
    }

    public void setSecondDataVersion(String dataVersion) {
        mSecondDataVersion = dataVersion;
    }


    @Nullable
    public static IndexFeedItemDataPOJO convertFrom(IndexFeedItemData indexFeedItemData) {
        // Null input gives null; every other path returns a POJO, whose feed list and menu data
        // may still be null.
        if (indexFeedItemData == null) {
            return null;
        }
        IndexFeedItemDataPOJO indexFeedItemDataPOJO = new IndexFeedItemDataPOJO();
        indexFeedItemDataPOJO.setWebUrl(indexFeedItemData.getWebUrl());
        indexFeedItemDataPOJO.setSignIn(SignInBeanPOJO.convertFrom(indexFeedItemData.getSignIn()));
        List<FeedItemContent> sourceFeedList = indexFeedItemData.getFeedList();
        // A null or empty source list leaves feedList null rather than an empty list, so readers
        // must check for null.
        if (sourceFeedList != null && sourceFeedList.size() > 0) {
            List<FeedItemContentPOJO> feedList = new ArrayList<>();
            // feedList先赋值给indexFeedItemDataPOJO，再进行填充（引用赋值）
            indexFeedItemDataPOJO.setFeedList(feedList);
            for (FeedItemContent itemData : sourceFeedList) {
                // One source item may expand into several POJOs, appended in source order, so the
                // output is the source feed flattened. Results that DVDCollections.isEmpty reports
                // as empty add nothing.
                List<FeedItemContentPOJO> listPOJO = FeedItemContentPOJO.convertListFrom(itemData);
                if (DVDCollections.isEmpty(listPOJO)) {
                    // 过滤无效数据
                    continue;
                }
                feedList.addAll(listPOJO);
            }
        }
        MaterialMenuData sourceMenuData = indexFeedItemData.getMenuData();
        // getMenuList is not null-checked here, so a non-null menu data must carry a non-null
        // list. An empty list leaves menuData null.
        if (sourceMenuData != null && !sourceMenuData.getMenuList().isEmpty()) {
            FeedItemMenuDataPOJO feedItemMenuDataPOJO = new FeedItemMenuDataPOJO();
            feedItemMenuDataPOJO.setMd5DataVersion(sourceMenuData.getMd5DataVersion());
            // Presized to the source count, since every source menu is copied.
            List<FeedMItemMenuPOJO> menuList = new ArrayList<>(sourceMenuData.getMenuList().size());
            feedItemMenuDataPOJO.setMenuList(menuList);
            // Only the menu id and title are copied into each FeedMItemMenuPOJO, keeping source
            // order.
            for (MaterialMenu materialMenu : sourceMenuData.getMenuList()) {
                FeedMItemMenuPOJO feedMItemMenuPOJO = new FeedMItemMenuPOJO();
                feedMItemMenuPOJO.setMenuId(materialMenu.getMenuId());
                feedMItemMenuPOJO.setTitle(materialMenu.getTitle());
                menuList.add(feedMItemMenuPOJO);
            }
            indexFeedItemDataPOJO.setMenuData(feedItemMenuDataPOJO);
        }
        return indexFeedItemDataPOJO;
    }
}
