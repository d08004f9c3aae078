/*
 * Declares the view/presenter contract for editing the seller's profile. The view exposes setters
 * for head image, nickname, shop name, domain, background and intro, plus save and active-state
 * queries. It receives its presenter through setPresenter. The presenter has paired edit and
 * update methods for each field and a start entry point.
 */
package com.pririfen.seller.profile.mine;

import android.view.View;

public interface MineEditContactInterface
{
    interface ViewInterface
    {
        void setHeader(final String pHeaderUrl);

        void setNickName(final String pNickName);

        void setShopName(final String pShopName);

        void setShopDomain(final String pDomain);

        void setShopBg(final String pBgUrl);

        void setShopIntro(final String pIntro);

        boolean isActive();

        void onSave();

        void setPresenter(final PresenterInterface pPresenter);
    }

    interface PresenterInterface
    {
        void showPersonalInfo();

        void editShopUrl();

        void editShopName();

        void editNickname();

        void editShopIntro();

        void setSaveBtnEnable(final boolean pEnable);

        /**
         * updateHead and updateShopBg take a View, while the other update methods take the new
         * string value.
         */
        void updateHead(final View pView);

        void updateNickname(final String pNickName);

        void updateShopName(final String pShopName);

        void updateShopDomain(String pDomain);

        void updateShopBg(View pView);

        void updateShopIntro(final String pShopIntro);

        void start();
    }
}
