/*
 * Result container whose decoded bean is a UserBean and which also exposes a shop-keeper flag.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login.Data;

import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;

public interface ILoginShopKeeper extends IFilterCodeCotainer<UserBean> {
    boolean isShopKeeper();
}
