package com.pririfen.seller.course.my.bean

//我的课程 已报名 --点击打开的链接
class MyCourseApplyCourseCommand {
    var content: String? = null
}
