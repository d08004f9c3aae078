/*
 * Actions the message screen asks of its presenter: loading, refresh, clearing, account changes,
 * emptiness.
 */
package com.pririfen.seller.bookstore.message;

import com.pririfen.service.dvdaccount.AccountDataChangedEvent;

public interface MessageController {
    void start();

    void refresh();

    void showClearConfirm();

    void onAccountChanged(AccountDataChangedEvent accountDataChangedEvent);

    boolean isListEmpty();
}
