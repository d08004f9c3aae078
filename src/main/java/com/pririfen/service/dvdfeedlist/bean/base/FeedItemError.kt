/*
 * Title template whose copy returns this same instance and which records no log data.
 */
package com.pririfen.service.dvdfeedlist.bean.base

/**
 * 错误标题模板
 */
class FeedItemError : FeedItemTemplate<FeedItemTemplateChild>() {
    override fun copy(): FeedItemTemplate<FeedItemTemplateChild>? {
        return this
    }

    override fun fillLogData(pContent: FeedItemContent) {

    }
}
