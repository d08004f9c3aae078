/*
 * Account-binding response whose payload type, BindData, is nested inside this class.
 */
package com.pririfen.seller.httpV3.model.user;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class AccountBindReceive extends ApiResponse<AccountBindReceive.BindData> {

    /**
     * Payload with the mobile and weixinNickName strings; either one is null until it is set, and
     * the accessors add no checks.
     */
    public static class BindData extends ApiResponseMsgData {
        private String mobile;
        private String weixinNickName;

        public String getMobile() {
            return mobile;
        }

        public String getWeixinNickName() {
            return weixinNickName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setWeixinNickName(String weixinNickName) {
            this.weixinNickName = weixinNickName;
        }
    }
}
