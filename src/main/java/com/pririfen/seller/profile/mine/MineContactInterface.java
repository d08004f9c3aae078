/*
 * Declares the view/presenter contract for the "mine" profile page, which MineHeader and
 * MineGuideView use only through the presenter side. The calls must come in a set order:
 * MineHeader reports how much it stretched the header background through setScaleSize, and
 * MineGuideView later reads that amount back through getScaleSize. So the header has to be built
 * before the guide dialog.
 */
package com.pririfen.seller.profile.mine;

import android.view.View;

import com.pririfen.seller.template.FeedCommandExecutor;
import com.pririfen.seller.template.model.FeedItemContentPOJO;

public interface MineContactInterface
{
    interface ViewInterface
    {
        View getView();

        void showLoading();

        void hideLoading();

        void showGuide();

        void setHeaderBg(String pImgUrl);

        void setHeaderHeadImg(String pImgUrl);

        void setHeaderUserName(CharSequence pName);

        void setHeaderRankLevel(String pRank);

        void notifyDataSetChanged();

        void setMessageCount(int pCount);

        void closeHeader();
    }

    interface PresenterInterface
    {
        void start();

        void setAppSettings();

        void checkPushMessages();

        void editPersonalInfoFromHeader();

        void editPersonalInfoFromNickname();

        void showStationPage();

        boolean isActive();

        String getUserRank();

        FeedCommandExecutor getFeedCommandExecutor();

        int getFeedItemCount();

        FeedItemContentPOJO getFeedItemData(final int position);

        /**
         * Holds the extra header-background height in pixels, which MineHeader computes in its
         * constructor.
         */
        void setScaleSize(final int pSize);

        int getScaleSize();

        /**
         * MineHeader uses this height to size its status-bar strip and to shift its scanning
         * areas.
         */
        int getWindowStatusBar();

        void updateMessageCount(final int pCount);

        void closeHeader();
    }
}
