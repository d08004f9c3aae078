package com.pririfen.seller.im;

import com.pririfen.seller.Host;
import com.pririfen.service.dvdaccount.AccountManager;

/** The device as a signed-in user left it: the account is fetched with the session before the app's screens start. */
final class Session {
    private Session() {
    }

    static Host signedIn() {
        Host host = new Host();
        AccountManager.getInstance().fetchUserInfo(null);
        host.settle();
        return host;
    }
}
