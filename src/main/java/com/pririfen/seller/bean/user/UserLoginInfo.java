/*
 * Small login record of session key, mobile and last login time.
 */
package com.pririfen.seller.bean.user;

import android.support.annotation.NonNull;

public class UserLoginInfo {
    public Long lastLoginTime;
    public String mobile;
    public String sess_key;

    public UserLoginInfo() {

    }

    /**
     * Requires userBean.data to be non-null, since mobile is read from it. lastLoginTime is not
     * copied and stays null.
     */
    public UserLoginInfo(@NonNull UserBean userBean) {
        sess_key = userBean.sess_key;
        mobile = userBean.data.mobile;
    }
}
