/*
 * Callbacks through which the profile page view and guide dialog reach their fragment.
 * MineFragment implements it and passes itself to MineFragmentView and MineGuideDialog; the dialog
 * reads getTopOffset and getStationRank.
 */
package com.pririfen.seller.profile.mine;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;

public interface MineFragmentHost {

    int getTopOffset();

    void setTopOffset(int topOffset);

    boolean isActive();

    void onIdle();

    String getStationRank();

    FeedItemListener getFeedItemListener();

    void openSettings();

    void openLogin();

    void openMessages();

    void openRankPage();

    void updateFeedCount(int feedType);

    int getFeedItemCount();

    FeedItemContent getFeedItem(int index);

    void openSwitchUrl();

    int getStatusBarHeight();
}
