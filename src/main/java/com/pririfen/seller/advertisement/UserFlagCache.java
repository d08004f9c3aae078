/*
 * Keeps in-memory flags, per logged-in user id taken from AccountManager, recording whether the
 * splash ad and the home banner ad have been shown. Both maps are static, so the flags are shared
 * across the process, last until clear or process exit, and are not persisted. The mark methods do
 * nothing without a user model or a non-empty user id; the getters return "1" for a marked user
 * and null otherwise.
 */
package com.pririfen.seller.advertisement;

import android.text.TextUtils;

import com.pririfen.service.dvdaccount.AccountManager;

import java.util.HashMap;

/**
 * 记录用户是否显示过启动广告以及首页的banner广告
 */

public class UserFlagCache {
        /**
         * Values are only ever "1"; a missing key means not shown for that user.
         */
        private static HashMap<String, String> splashShownByUser = new HashMap<>();
        private static HashMap<String, String> bannerShownByUser = new HashMap<>();

        /**
         * The constructor does nothing, since all state and methods are static.
         */
        public UserFlagCache() {
        }

        public static void markSplashShown() {
            if (splashShownByUser != null && AccountManager.getInstance().getUserModel() != null && !TextUtils.isEmpty(AccountManager.getInstance().getUserModel().getUserId())) {
                splashShownByUser.put(AccountManager.getInstance().getUserModel().getUserId(), "1");
            }

        }

        public static void markBannerShown() {
            if(bannerShownByUser != null && AccountManager.getInstance().getUserModel() != null && !TextUtils.isEmpty(AccountManager.getInstance().getUserModel().getUserId())){
                bannerShownByUser.put(AccountManager.getInstance().getUserModel().getUserId(), "1");
            }

        }

        /**
         * After clear, both getters return null for every user until that user is marked again.
         */
        public static void clear() {
            if(splashShownByUser != null) {
                splashShownByUser.clear();
                splashShownByUser = new HashMap<>();
            }

            if(bannerShownByUser != null) {
                bannerShownByUser.clear();
                bannerShownByUser = new HashMap<>();
            }

        }

        /**
         * A null or never-marked userId returns null, since the mark methods never store a null or
         * empty key.
         */
        public static String getSplashFlag(String userId) {
            return splashShownByUser == null?null:splashShownByUser.get(userId);
        }

        public static String getBannerFlag(String userId) {
            return bannerShownByUser == null?null:bannerShownByUser.get(userId);
        }

}
