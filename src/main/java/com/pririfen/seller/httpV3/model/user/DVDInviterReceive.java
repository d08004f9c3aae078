/*
 * Response whose payload type is the nested Data class, which holds an invite code, nickname,
 * mobile and head image.
 */
package com.pririfen.seller.httpV3.model.user;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * The inviter behind an invite code.
 */
public class DVDInviterReceive extends ApiResponse<DVDInviterReceive.Data> {

    public static class Data {
        private String inviteCode;
        private String nickName;
        private String mobile;
        private String headImage;

        public String getInviteCode() {
            return inviteCode;
        }

        /**
         * The invite code is the only Data field with a setter, so callers can overwrite it while
         * the other three keep the values they arrived with.
         */
        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadImage() {
            return headImage;
        }
    }
}
