/*
 * Actions that the inviter screens call on their host activity, which implements them.
 */
package com.pririfen.seller.dvdbusiness.login.inviter;

public interface InviterController {
    void checkInviter(String inviteCode);

    void editInviter(String inviterId);

    boolean isShowEditButton();

    void start();

    void toEditInviterView();
}
