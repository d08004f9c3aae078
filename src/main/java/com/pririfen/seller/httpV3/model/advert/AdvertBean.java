/*
 * Advert response envelope. Its payload, AdvertData, holds an optional layer advert and an
 * optional top-bar advert, each with a getter and setter.
 */
package com.pririfen.seller.httpV3.model.advert;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class AdvertBean extends ApiResponse<AdvertBean.AdvertData> {
    public static class AdvertData extends ApiResponseMsgData {
        private AdvertLayerBean layer;
        private AdvertTopBarBean topBar;

        /**
         * These two fields are transient, so serializers that honor the modifier skip them. They
         * live only on the in-memory object and must be set by the caller.
         */
        public transient String mDataVersion;
        public transient long mRequestTime;
        public AdvertData() {
        }

        public AdvertLayerBean getLayer() {
            return this.layer;
        }

        public AdvertTopBarBean getTopBar() {
            return this.topBar;
        }

        public void setLayer(AdvertLayerBean layer) {
            this.layer = layer;
        }

        public void setTopBar(AdvertTopBarBean topBar) {
            this.topBar = topBar;
        }
    }
}
