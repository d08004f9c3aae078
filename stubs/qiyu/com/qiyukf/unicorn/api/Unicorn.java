// Stand-in for Qiyu customer service's Unicorn: no customer-service connection is set up here, so the service
// is never available and opening it shows nothing.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static boolean isServiceAvailable() {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return false;
    }

    public static void updateOptions(YSFOptions options) {
    }

    public static void logout() {
    }
}
