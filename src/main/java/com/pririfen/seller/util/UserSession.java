/*
 * Singleton facade over the signed-in user's profile. Every getter reads AccountManager's current
 * user model at call time, so nothing is cached here and values follow account changes at once.
 * Derived values, namely level, home path and visitor status, are computed from those fields on
 * each call.
 */
package com.pririfen.seller.util;

import android.net.Uri;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

@Deprecated
public class UserSession {

    /**
     * Created eagerly and holds no fields of its own; all data comes from AccountManager.
     */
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

    public String getRealName() {
        return AccountManager.getInstance().getUserModel().getUserName();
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
     * The user's level is the visitor status: below 1 the user has not logged in.
     */
    public int getLevel() {
        // Same value as getVisitorStatus, so a status that cannot be parsed also counts as level
        // 0.
        return getVisitorStatus();
    }

    /**
     * The path of the user's shop URL, which is the home page; null without a shop URL.
     */
    public String getHomePath() {
        String shopUrl = getShopUrl();
        // Keeps only the path of the shop URL, dropping scheme, host and query; a URL whose path
        // is /shop/12 gives "/shop/12".
        return shopUrl == null ? null : Uri.parse(shopUrl).getPath();
    }

    public UserInformation getUserInformation() {
        // Builds a fresh snapshot of four fields on each call, and later profile changes do not
        // update it.
        UserInformation information = new UserInformation();
        UserModel model = AccountManager.getInstance().getUserModel();
        information.userId = (model.getUserId());
        information.headImage = (model.getHeadImage());
        information.userName = (model.getUserName());
        information.nickname = (model.getNickName());
        return information;
    }

    public int getVisitorStatus() {
        // A missing or non-numeric status becomes 0: "3" gives 3 and "abc" gives 0.
        Integer status = StringUtilsKt.parseIntOrNull(AccountManager.getInstance().getUserModel().getVisitorStatus());
        return status == null ? 0 : status;
    }

    public boolean isCurrentUser(String userId) {
        // A null id is never treated as the current user, even if the stored id is also null.
        return userId != null && userId.equals(getUserId());
    }

}
