/*
 * Receives status changes, as old and new codes, and errors from a presenter.
 */
package com.pririfen.seller.live.player;

public interface PlayerStatusListener
{

    void onStatusChanged(int oldStatus, int curStatus);
    void onError(final Throwable e);
}
