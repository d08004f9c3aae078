/*
 * A registered course or series item. Its properties are mutable and nullable, counts and
 * timestamps are strings, and it carries a command and a similar block.
 */
package com.pririfen.seller.course.my.bean

//我的课程 已报名 --课程（或系列）
class MyCourseApplyCourse {
    var title: String? = null
    var teacher: String? = null
    var imageUrl: String? = null
    var pv: String? = null
    var courseNum: String? = null
    var startTimestamp: String? = null
    var endTimestamp: String? = null
    var command: MyCourseApplyCourseCommand? = null
    var similar: MyCourseApplyCourseSimilar? = null
}
