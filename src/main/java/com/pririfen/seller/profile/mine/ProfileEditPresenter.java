/*
 * Operations of a profile editing presenter: it is bound to a ProfileEditView through attachView
 * and detachView, and it loads info, uploads each field, and submits.
 */
package com.pririfen.seller.profile.mine;

public interface ProfileEditPresenter {

    boolean isActive();

    void attachView(ProfileEditView view);

    void detachView();

    void loadPersonalInfo();

    void uploadAvatar(String filePath);

    void uploadShopBackground(String filePath);

    void uploadHead(String filePath);

    void uploadShopName(String shopName);

    void uploadShopIntro(String shopIntro);

    void uploadShopDomain(String shopDomain);

    void submit();
}
