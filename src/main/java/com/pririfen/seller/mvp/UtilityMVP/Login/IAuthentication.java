/*
 * Supplies the credential strings the login presenters read when they build request parameters.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login;

public interface IAuthentication {
    String getTelephone();
    String getPwd();
    String getVerCode();
    String getInviteCode();
}
