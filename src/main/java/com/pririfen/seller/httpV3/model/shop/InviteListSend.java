/*
 * Request for the invite list that carries an invite code, with the endpoint suffix supplied by
 * the caller.
 */
package com.pririfen.seller.httpV3.model.shop;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class InviteListSend extends ApiRequest{
    private String invite_code;

    /**
     * The suffix is passed unchanged to ApiRequest, and the invite code is set separately.
     */
    public InviteListSend(String apiSuffixUrl) {
        super(apiSuffixUrl);
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}
