package com.pririfen.seller.course.guidance.bean

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand

/**
 * A course a question leads to; startTimestamp is in seconds.
 */
class GuidedCourse {
    var title: String? = null
    var teacher: String? = null
    var imageUrl: String? = null
    var pv: String? = null
    var startTimestamp: String? = null
    var command: FeedItemCommand? = null
}
