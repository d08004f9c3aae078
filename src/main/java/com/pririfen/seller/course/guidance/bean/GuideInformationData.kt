package com.pririfen.seller.course.guidance.bean

import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData

/**
 * The guidance questionnaire: a title, a description and one selection per question.
 */
class GuideInformationData : DVDSimpleResultMsgData() {
    var title: String? = null
    var desc: String? = null
    var selectList: List<GuideInformationSelection>? = null
}
