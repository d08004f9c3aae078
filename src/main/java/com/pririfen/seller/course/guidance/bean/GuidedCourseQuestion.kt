/*
 * Holds one guide question. GuideCoursesManager compares status against "0" and "1", so "-1" falls
 * through to a single row. It also writes _range on every relayout and reads it back to map list
 * positions.
 */
package com.pririfen.seller.course.guidance.bean

class GuidedCourseQuestion {
    var id: String? = null

    /**
     * 状态：
     * -1：未选择。
     * 0：没有遇到这个问题，显示一条提示语句。
     * 1：遇到这个问题，显示一条提示语句，后面跟着 [courseList] 中的课程。
     */
    var status: String? = null

    /** 问题标题 */
    var title: String? = null

    /** 用来讲题的课，可能为空 */
    var courseList: List<GuidedCourse>? = null

    /**
     * 问题及其附属条目在列表中的位置区间：first 为问题所在位置，second 为下一个问题的位置。
     * 这个只在内部使用，不参与序列化。
     */
    @Transient
    var _range: Pair<Int, Int> = Pair(0, 0)

    companion object {
        const val STATUS_UNSELECT = "-1"
        const val STATUS_SELECT_NO = "0"
        const val STATUS_SELECT_OK = "1"
    }
}
