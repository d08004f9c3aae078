/*
 * Null-safe size checks on a template's dataList for acceptContent; a null list fails all three,
 * and an empty list fails hasData.
 */
package com.pririfen.seller.template.item

import com.pririfen.seller.template.bean.FeedItemBodyData

object FeedItemBodyChecks {
    fun hasData(template: FeedItemBodyData): Boolean {
        val dataList = template.dataList
        return dataList != null && dataList.isNotEmpty()
    }

    fun hasExactlyDataCount(template: FeedItemBodyData, count: Int): Boolean {
        val dataList = template.dataList
        return dataList != null && dataList.size == count
    }

    fun hasMoreDataThan(template: FeedItemBodyData, count: Int): Boolean {
        val dataList = template.dataList
        return dataList != null && dataList.size > count
    }
}
