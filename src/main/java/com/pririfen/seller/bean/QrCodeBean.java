/*
 * ApiResponse whose DataBean adds a HotCommand to the message data it inherits from
 * ApiResponseMsgData.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class QrCodeBean extends ApiResponse<QrCodeBean.DataBean> {
    public static class DataBean extends ApiResponseMsgData {
        private HotCommand command;

        public HotCommand getCommand() {
            return command;
        }

        public void setCommand(HotCommand command) {
            this.command = command;
        }
    }
}
