/*
 * Response data for the enrolled-courses list, holding one page of courses.
 */
package com.pririfen.seller.course.my.bean

import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData

class MyCourseApplyData : DVDSimpleResultMsgData() {
    var course: MyCourseApplyPage? = null
}
