/*
 * One page of enrolled courses, with the next page's index as a string.
 */
package com.pririfen.seller.course.my.bean

//我的课程 已报名 --课程信息（存放列表数据和页码）
class MyCourseApplyPage {

    var dataList: List<MyCourseApplyCourse?>? = null
    var nextPageIndex: String? = null

}
