/*
 * Decodes a login response into a UserBean and derives the shop-keeper flag from it. It extends
 * FilterCodeCotainer directly, with the same flag rule as ShopKeeperContainer.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login.Data;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.mvp.UtilityMVP.Data.FilterCodeCotainer;

public class LoginAuthenticationContainer extends FilterCodeCotainer<UserBean> implements ILoginAuthenticationContainer {
    boolean shopKeeper;

    public LoginAuthenticationContainer(String completeCode) {
        super(completeCode, UserBean.class);
    }

    @Override
    public boolean isShopKeeper() {
        return shopKeeper;
    }


    @Override
    protected void afterDecode(@Nullable UserBean parsedBean, int resultCode) {
        // Only a success code with a bean updates the flag: it becomes true exactly when
        // getUserState() equals "3", and false for any other or null state.
        if (resultCode == 0) {
            if (parsedBean != null) {
                shopKeeper = TextUtils.equals(parsedBean.getUserState(), String.valueOf(3));
            }
        }
    }
}
