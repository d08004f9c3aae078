/*
 * Describes one feed entry by position, top margin and more-button fields, with an optional title
 * and body template. Entries order by numeric position, and the template and tplId getters both
 * look at the title before the body.
 */
package com.pririfen.service.dvdfeedlist.bean.base

/**
 * 内容实体，可以包含标题和正文
 */
class FeedItemContent : Comparable<FeedItemContent> {
    /*
    位置
     */
    var position: String? = null
    /*
    可以包含标题
     */
    var title: FeedItemTemplate<FeedItemTemplateChild>? = null
    var body: FeedItemTemplate<FeedItemTemplateChild>? = null
    /*
    自定义上边距
     */
    var marginTop: String? = null
    /*
    是否有更多按钮
     */
    var hasMore: String? = null
    var moreCmd: String? = null

    // 复制基本的属性
    fun copyBasic(): FeedItemContent {
        // Title and body stay null, so the caller attaches whichever template it needs.
        val item = FeedItemContent()
        item.position = position
        item.marginTop = marginTop
        item.moreCmd = moreCmd
        item.hasMore = hasMore
        return item
    }

    /**
     * 比较顺序，不一致则不相等，需要区分结构体
     */
    override fun compareTo(other: FeedItemContent): Int {
        // Parses both positions as integers and returns this minus other, so "5" against "3" gives
        // 2. For two distinct entries at the same position, a titled entry returns 1 so it never
        // compares equal. A position that does not parse, null included, prints the trace and
        // yields 0.
        try {
            val num1 = Integer.valueOf(other.position)
            val num2 = Integer.valueOf(position)
            var res = num2 - num1
            if (this !== other && res == 0 && title != null) {
                res = 1
            }
            return res
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 取得模板，如果有标题则取得标题，否则取得子项
     */
    val template: FeedItemTemplate<FeedItemTemplateChild>?
        get() = title ?: body

    /**
     * 取得模板id
     */
    val tplId: String?
        get() {
            // The title wins only when its tplId is set; otherwise the body's tplId is used, and
            // null is returned when there is no body.
            if (title != null && title!!.tplId != null) {
                return title!!.tplId
            }
            return if (body == null) null else body!!.tplId
        }
}
