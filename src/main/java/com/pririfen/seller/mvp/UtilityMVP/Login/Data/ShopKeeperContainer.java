/*
 * Decodes a login response into a UserBean and records whether the user is a shop keeper.
 * LoginContainer and LoginOldContainer both inherit this decoding.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login.Data;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.mvp.UtilityMVP.Data.FilterCodeCotainer;

public class ShopKeeperContainer extends FilterCodeCotainer<UserBean> implements ILoginShopKeeper {
    /**
     * Defaults to false and is written only by afterDecode, on result code 0 with a non-null bean,
     * where it is true only for user state "3".
     */
    boolean shopKeeper;

    public ShopKeeperContainer(String completeCode) {
        super(completeCode, UserBean.class);
    }

    @Override
    public boolean isShopKeeper() {
        return shopKeeper;
    }


    @Override
    protected void afterDecode(@Nullable UserBean parsedBean, int resultCode) {
        if (resultCode == 0) {
            if (parsedBean != null) {
                shopKeeper = TextUtils.equals(parsedBean.getUserState(), String.valueOf(3));
            }
        }
    }
}
