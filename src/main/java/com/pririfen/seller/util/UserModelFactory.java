package com.pririfen.seller.util;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.service.dvdaccount.UserModel;

import app.http.call.HttpClientManager;
import app.http.call.SessionInfo;

public class UserModelFactory {
    /**
     * Builds a visitor model with status "0". The session key is taken from the current HTTP
     * session, or null when there is none.
     */
    public static UserModel createVisitorModel() {
        UserModel model = new UserModel();
        SessionInfo sessionInfo = HttpClientManager.holder.getSession(CommonApplication.getAppContext()).getSessionInfo();
        model.setSessionKeyShopUrlAndVisitorStatusIgnoreChanged("dvd", sessionInfo != null ?sessionInfo.getSessionKey() : null, "0");
        return model;
    }
}
