/*
 * Login container that keeps ShopKeeperContainer's decoding and flag rule unchanged.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login.Data;

public class LoginOldContainer extends ShopKeeperContainer implements ILoginOldContainer {
    public LoginOldContainer(String completeCode) {
        super(completeCode);
    }
}
