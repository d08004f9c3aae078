/*
 * Builds a new response bean from an existing one, copying its code, session, shop, visitor and
 * version fields. The old bean's data object is passed to IndexFeedItemData.normalize and, when
 * not null, is stamped with the response's data_version.
 */
package com.pririfen.seller.httpV3.model.home

import com.pririfen.seller.httpV3.model.ApiResponse

class IndexFeedItemBean : ApiResponse<IndexFeedItemData>() {

    companion object {
        fun copyBean(oldBean: IndexFeedItemBean?): IndexFeedItemBean? {
            if (oldBean == null) {
                return null
            }
            val newBean = IndexFeedItemBean()
            newBean.code = oldBean.code
            newBean.sess_key = oldBean.sess_key
            newBean.shop_url = oldBean.shop_url
            newBean.visitor_status = oldBean.visitor_status
            newBean.data_version = oldBean.data_version
            // The data object is shared with oldBean rather than copied, so setting dataVersion
            // also changes oldBean.data.
            val data = oldBean.data
            IndexFeedItemData.normalize(data)
            if (data != null) {
                data.dataVersion = oldBean.data_version
                newBean.data = data
            }
            return newBean
        }
    }
}
