/*
 * Request that carries an invite code; the caller picks the endpoint by passing a suffix to the
 * constructor.
 */
package com.pririfen.seller.httpV3.model.user;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDInviterSend extends ApiRequest {
    public DVDInviterSend(String apiSuffixUrl) {
        super(apiSuffixUrl);
    }

    /**
     * Endpoint suffixes for checking and editing the inviter; either one can be passed to the
     * constructor.
     */
    public static String URL_SUFFIX_CHECK_INVITE = "/mg/auth/inviter/check";
    public static String URL_SUFFIX_EDIT_INVITE = "/mg/auth/inviter/edit";
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
