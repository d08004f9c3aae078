/*
 * Contract for cached mine data: feed items, user info, tab index and badge flag, plus an
 * asynchronous reload reported through LoadCallback.
 */
package com.pririfen.seller.profile.mine.data;

import com.pririfen.seller.httpV3.model.profile.MineData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.List;

public interface MineDataStore {

    void clear();

    List<FeedItemContent> getFeedItems();

    void setTabIndex(int currentTab);

    int getTabIndex();

    void setShowBadge(boolean b);

    boolean isItemListEmpty();

    void loadData(final LoadCallback callback);

    boolean isLoading();

    MineData.UserInfo getUserInfo();

    /**
     * Receives the outcome of loadData; onLoaded passes the store itself so callers read the
     * refreshed values from it.
     */
    interface LoadCallback {

        void onError();

        void onLoaded(MineDataStore store);

    }

}
