package com.pririfen.seller.course.guidance.bean

/**
 * One option of a question; checked is "1" when chosen, "0" otherwise.
 */
class GuideInformationOption {
    var id: String? = null
    var name: String? = null
    var checked: String? = null
}
