/*
 * Display calls the controller makes on the current inviter screen; isActive tells it whether the
 * screen may be updated now.
 */
package com.pririfen.seller.dvdbusiness.login.inviter;

public interface InviterView {
    void setInviteHeadImage(String inviterUrl);

    void showInviteBody();

    void setInviteName(String inviterName);

    void setEndTime(String endTime);

    boolean isActive();

    void setController(InviterController controller);

    void setUserHeadImage(String userUrl);

    void setUserName(String userName);
}
