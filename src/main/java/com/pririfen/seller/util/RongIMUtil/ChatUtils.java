/*
 * Strips a $-separated suffix from a chat user id and returns the part before the first $.
 */
package com.pririfen.seller.util.RongIMUtil;

import android.support.annotation.Nullable;

/**
 * Util-ChatUtils
 */
public class ChatUtils {
    public static String splitUserID(@Nullable String userId) {
        if (userId == null)
            return "";
        // 按字面的$分割
        String[] split = userId.split("\\$");
        // Example: "42$abc" gives "42", and an id without $ comes back whole.
        if (split != null && split.length > 0)
            return split[0];
        return "";
    }
}
