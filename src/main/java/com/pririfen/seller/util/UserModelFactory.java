package com.pririfen.seller.util;

import com.pririfen.service.dvdaccount.UserModel;

public class UserModelFactory {
    /**
     * Builds a visitor model with status "0". The session key is taken from the current session,
     * or null when there is none.
     */
    public static UserModel createVisitorModel() {
        UserModel model = new UserModel();
        String sessionKey = UserSession.getInstance().getSessionKey();
        model.setSessionKeyShopUrlAndVisitorStatusIgnoreChanged("dvd", sessionKey, "0");
        return model;
    }
}
