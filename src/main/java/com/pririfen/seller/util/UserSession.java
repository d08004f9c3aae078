package com.pririfen.seller.util;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

/**
 * Every getter reads AccountManager's current user model on each call. Nothing is cached here, so
 * values follow the latest login.
 */
@Deprecated
public class UserSession {

    private static final UserSession instance = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public String getHeadImage() {
        return AccountManager.getInstance().getUserModel().getHeadImage();
    }

    public String getMobile() {
        return AccountManager.getInstance().getUserModel().getMobile();
    }

    public String getNickName() {
        return AccountManager.getInstance().getUserModel().getNickName();
    }

    public String getSessionKey() {
        return AccountManager.getInstance().getUserModel().getSessionKey();
    }

    public String getShopName() {
        return AccountManager.getInstance().getUserModel().getShopName();
    }

    public String getShopUrl() {
        return AccountManager.getInstance().getUserModel().getShopUrl();
    }

    public String getUserId() {
        return AccountManager.getInstance().getUserModel().getUserId();
    }

    /**
     * Returns a new snapshot. Later account changes do not update it.
     */
    public UserInformation getUserInformation() {
        UserInformation information = new UserInformation();
        UserModel model = AccountManager.getInstance().getUserModel();
        information.userId = (model.getUserId());
        information.headImage = (model.getHeadImage());
        information.userName = (model.getUserName());
        information.nickname = (model.getNickName());
        return information;
    }

    public int getVisitorStatus() {
        return StringUtilsKt.parseIntOrNull(AccountManager.getInstance().getUserModel().getVisitorStatus());
    }

    /**
     * A null userId never matches. Otherwise the comparison is by string content against the
     * current user id.
     */
    public boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(getUserId());
    }

}
