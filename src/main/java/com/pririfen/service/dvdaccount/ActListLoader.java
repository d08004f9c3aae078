package com.pririfen.service.dvdaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Where an account comes from when none is stored yet: the session the app kept before it had an
 * AccountManager (the "USER_DATA_POOL" preferences), else a guest.
 */
final class ActListLoader {
    private static final String USER_DATA_POOL = "USER_DATA_POOL";

    private ActListLoader() {
    }

    /**
     * The current session of the older store, or null when it holds none.
     */
    static UserModel loadFromContext(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_DATA_POOL, Context.MODE_PRIVATE);
        String sessionKey = sp.getString("PRE_USER_SESSION_KEY_", "");
        String shopUrl = sp.getString("PRE_USER_SHOP_URL_KEY_", "");
        if (TextUtils.isEmpty(sessionKey) || TextUtils.isEmpty(shopUrl)) {
            return null;
        }
        UserModel model = new UserModel();
        String userId = sp.getString("PRE_USER_ID_KEY_", "");
        if (!TextUtils.isEmpty(userId)) {
            model.setUserId(userId);
        }
        model.setSessionKeyShopUrlAndVisitorStatusIgnoreChanged(sessionKey, shopUrl,
                String.valueOf(sp.getInt("PRE_USER_VISITOR_STATUS_KEY_", 0)));
        return model;
    }

    /**
     * A guest.
     */
    static UserModel createDefault() {
        return new UserModel();
    }
}
