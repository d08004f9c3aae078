package com.pririfen.seller.im;

import com.pririfen.seller.Host;
import com.pririfen.service.dvdaccount.AccountManager;

/** The device as a signed-in user left it: the account is fetched with the session before the app's screens start. */
final class Session {
    private Session() {
    }

    static Host signedIn() {
        Host host = new Host();
        signIn(host);
        return host;
    }

    /** Fetches the account and settles until its answer, which comes on another thread, is taken. */
    static void signIn(Host host) {
        AccountManager.getInstance().fetchUserInfo(null);
        int rounds = 0;
        do {
            host.settle();
        } while (!AccountManager.getInstance().isLoggedIn() && ++rounds < 20);
    }
}
