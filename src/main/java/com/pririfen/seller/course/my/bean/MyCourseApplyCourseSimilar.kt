package com.pririfen.seller.course.my.bean

//我的课程 已报名 --课程信息（卡片）
class MyCourseApplyCourseSimilar {

    /**
     * Stays null when the card carries no command, so callers must check it before use.
     */
    var command: MyCourseApplyCourseCommand? = null

}
