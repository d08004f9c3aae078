/*
 * Marker type for the authentication login result, adding nothing to ILoginShopKeeper.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login.Data;

public interface ILoginAuthenticationContainer extends ILoginShopKeeper{
}
