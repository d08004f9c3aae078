/*
 * Holds one selection prompt: a title, its options, an input name and a type string that holds one
 * of the two constants below.
 */
package com.pririfen.seller.course.guidance.bean

import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData

class GuideInformationSelection : DVDSimpleResultMsgData() {
    var title: String? = null
    var optionList: List<GuideInformationOption>? = null

    /**
     * 类型：[TYPE_SINGLE] 单选，[TYPE_MULTI] 多选。
     */
    var type: String? = null
    var inputName: String? = null

    companion object {
        const val TYPE_SINGLE = "0"
        const val TYPE_MULTI = "1"
    }
}
