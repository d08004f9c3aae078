/*
 * A title node whose middleTitleList and right hold further FeedTitleInfo, so titles can nest to
 * any depth.
 */
package com.pririfen.seller.template.bean

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand

class FeedTitleInfo {
    var command: FeedItemCommand? = null
    var leftTitle: String? = null
    var middleTitleList: List<FeedTitleInfo>? = null
    var right: FeedTitleInfo? = null
    var title: String? = null
}
