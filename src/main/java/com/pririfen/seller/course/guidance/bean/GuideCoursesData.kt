package com.pririfen.seller.course.guidance.bean

import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData

/**
 * The guided courses page: its title and the questions, each with the courses it leads to.
 */
class GuideCoursesData : DVDSimpleResultMsgData() {
    var title: String? = null
    var questionList: List<GuidedCourseQuestion>? = null
}
