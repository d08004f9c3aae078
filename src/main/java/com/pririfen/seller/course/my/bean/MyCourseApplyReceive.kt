package com.pririfen.seller.course.my.bean

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult

//我的课程 已报名 --数据结构域
class MyCourseApplyReceive : DVDSimlpleResult<MyCourseApplyData>()
