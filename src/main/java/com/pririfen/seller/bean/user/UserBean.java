/*
 * Logged-in user response model. data holds the user's information, and getUserState turns its
 * status into a string for IContentUserState.
 */
package com.pririfen.seller.bean.user;

import android.support.annotation.Nullable;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentUserState;

public class UserBean extends Bean implements IContentUserState {

    public UserInformation data;
    public long lastLoginTime;


    /**
     * 构造方法, 手动设置必须属性
     *
     * @param sess_key
     * @param shop_url
     */
    public UserBean(String sess_key, String shop_url) {
        // Sets sess_key and shop_url, fields inherited from Bean; data and lastLoginTime stay
        // unset.
        super();
        this.sess_key = sess_key;
        this.shop_url = shop_url;
    }

    @Nullable
    @Override
    public String getUserState() {
        // Returns null when data is missing; otherwise it returns the status through
        // String.valueOf, so a status of 2 gives "2".
        if (data != null) {
            return String.valueOf(data.status);
        }
        return null;
    }
}
