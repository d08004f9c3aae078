package com.pririfen.seller.bean.live;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * Response model whose data carries a single int value, zero until it is filled.
 */
public class LiveEndBean extends ApiResponse<LiveEndBean.LiveCollectData> {
    public static class LiveCollectData {
        private int value;

        public int getValue() {
            return value;
        }
    }
}
