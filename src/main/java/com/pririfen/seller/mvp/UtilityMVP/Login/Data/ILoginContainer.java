/*
 * Login result that also reports the phone and registration flags.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login.Data;

public interface ILoginContainer extends ILoginShopKeeper {
    boolean isPhone();

    boolean isReg();
}
