/*
 * Binds ApiResponse to the nested DataBean type, which holds code, msg and shopcount strings, each
 * with a getter and a setter.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class VLiveAddCartReceive extends ApiResponse<VLiveAddCartReceive.DataBean> {

    /**
     * Serializable so it can go through Java serialization; its three String fields are
     * serializable too.
     */
    public static class DataBean implements java.io.Serializable {
        private String code;
        private String msg;
        private String shopcount;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getShopcount() {
            return shopcount;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setShopcount(String shopcount) {
            this.shopcount = shopcount;
        }
    }
}
