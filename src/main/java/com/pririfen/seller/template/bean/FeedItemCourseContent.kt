/*
 * A course entry in a feed item that holds display strings and sorts by its position value.
 */
package com.pririfen.seller.template.bean

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand

class FeedItemCourseContent : Comparable<FeedItemCourseContent> {
    var command: FeedItemCommand? = null
    var courseCover: String? = null
    var courseTitle: String? = null
    var endTime: String? = null
    var endTimestamp: String? = null
    var position: String? = null
    var price: String? = null
    var readTimes: String? = null
    var serverTime: String? = null
    var startTime: String? = null
    var startTimestamp: String? = null
    var teacherName: String? = null

    /**
     * Parses position as an Int and treats null or non-numeric values as 0; for example "3"
     * against "x" gives 3 - 0 = 3, so the first sorts after.
     */
    override fun compareTo(another: FeedItemCourseContent): Int {
        return try {
            (position?.toIntOrNull() ?: 0) - (another.position?.toIntOrNull() ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    }
}
