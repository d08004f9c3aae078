/*
 * Screen side of profile editing: update methods show new field values, edit methods start editing
 * a field, and setSaveBtnEnable turns the save button on or off.
 */
package com.pririfen.seller.profile.mine;

import android.view.View;

public interface ProfileEditView {

    void start();

    void updateHead(View head);

    void updateShopBg(View shopBg);

    void updateNickname(String nickname);

    void editNickname();

    void editShopName();

    void updateShopName(String shopName);

    void editShopIntro();

    void updateShopIntro(String content);

    void editShopUrl();

    void updateShopDomain(String domain);

    void setSaveBtnEnable(boolean enable);

    void showPersonalInfo();
}
