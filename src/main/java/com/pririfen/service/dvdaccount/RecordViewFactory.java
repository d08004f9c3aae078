package com.pririfen.service.dvdaccount;

/**
 * Holds back the user-info refetch that an account change asks for when the change came from the
 * user-info answer itself, or when one was let through a moment before.
 */
final class RecordViewFactory {
    private static final long MIN_INTERVAL_MS = 2000;
    private static final RecordViewFactory INSTANCE = new RecordViewFactory();
    private long lastRequestTime;

    static RecordViewFactory getInstance() {
        return INSTANCE;
    }

    synchronized boolean shouldRequest(AccountDataChangedEvent event) {
        if (event.matchesRequestUrl("/mg/user/center/getUserInfo")) {
            return false;
        }
        if (event.createdTime - lastRequestTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastRequestTime = event.createdTime;
        return true;
    }
}
