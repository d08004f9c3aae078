/*
 * Supplies a user-state string, which callers must check for null.
 */
package com.pririfen.seller.interfaces;

import android.support.annotation.Nullable;

public interface IContentUserState {
    // 返回为Nullable，是由于Fragment的特性，涉及到了离线相关
    @Nullable
    String getUserState();
}
