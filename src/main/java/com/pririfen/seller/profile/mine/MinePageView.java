/*
 * Display operations MineFragment drives on its page view, implemented by MineFragmentView.
 * bindUserInfo fills the header setters, and showLoading and hideLoading bracket each load.
 */
package com.pririfen.seller.profile.mine;

import android.view.View;

public interface MinePageView {

    View getView();

    void showLoggedIn();

    void showLoggedOut();

    void setUserType(String userType);

    void setHeadImage(String headImage);

    void setMobile(String mobile);

    /**
     * MineFragment passes true when the account's mobile is marked invalid with "1".
     */
    void setMobileInvalid(boolean valid);

    void setNickname(CharSequence nickname);

    void setShopBackground(String background);

    void setStationRank(String stationRank);

    void setFeedCount(int feedType);

    void showLoading();

    void hideLoading();

    void refresh();
}
