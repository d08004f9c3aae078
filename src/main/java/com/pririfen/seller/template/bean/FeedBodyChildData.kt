/*
 * Pairs a nullable status string with an optional FeedItemCommand, with no logic of its own.
 */
package com.pririfen.seller.template.bean

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand

class FeedBodyChildData {

    var status: String? = null
    var command: FeedItemCommand? = null
}
