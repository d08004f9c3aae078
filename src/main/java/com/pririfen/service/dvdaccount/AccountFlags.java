package com.pririfen.service.dvdaccount;

import android.text.TextUtils;

/**
 * The account's yes/no fields as the server sends them: "1" is yes, anything else no.
 */
final class AccountFlags {
    private static final String YES = "1";

    private AccountFlags() {
    }

    static boolean isAdviserPop(String adviserPop) {
        return TextUtils.equals(YES, adviserPop);
    }

    static boolean isSellerRelation(String hasSellerRel) {
        return TextUtils.equals(YES, hasSellerRel);
    }
}
