/*
 * Title data for a feed item with left, right and button parts, plus a transient selection index.
 */
package com.pririfen.seller.template.bean

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateTitle

class FeedItemTitleData : FeedItemTemplateTitle<FeedItemBodyChildData>() {
    var btn: FeedItemButtonData? = null
    var leftTitle: String? = null
    var name: String? = null
    var rightName1: String? = null
    var rightName2: String? = null
    var rightTitle: String? = null
    /**
     * Selection starts at -1, below any 0-based index.
     */
    @Transient var `$mSelect` = -1

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
