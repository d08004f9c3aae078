/*
 * Marker type for the older login result, adding nothing to ILoginShopKeeper.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login.Data;

public interface ILoginOldContainer extends ILoginShopKeeper {
}
