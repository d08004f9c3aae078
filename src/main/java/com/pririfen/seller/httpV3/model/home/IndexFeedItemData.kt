/*
 * Holds the data of one home feed response: the main, second, mine and hot feed lists, search
 * results with filters, corrections and a no-result block, a has-more flag, menu, sign-in, share,
 * guide, intro and bonus info, plus two version strings. normalize returns what it is given.
 */
package com.pririfen.seller.httpV3.model.home

import com.pririfen.seller.index.request.bean.IndexData
import com.pririfen.seller.material.model.MaterialMenuData
import com.pririfen.seller.template.bean.SignInBean
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent

class IndexFeedItemData : IndexData {

    var webUrl: String? = null
    var userPosition: String? = null
    /**
     * Filled by IndexFeedItemBean.copyBean from the response's data_version.
     */
    var dataVersion: String? = null
    var secondDataVersion: String? = null
    var feedList: List<FeedItemContent>? = null
    var secondFeedList: List<FeedItemContent>? = null
    var mineFeedList: List<FeedItemContent>? = null
    var hotFeedList: List<FeedItemContent>? = null
    var correctionWords: String? = null
    var filterList: List<SearhcFilterListData>? = null
    var hasMore: String? = null
    var noResult: SearchNoResult? = null
    var menuData: MaterialMenuData? = null
    var signIn: SignInBean? = null
    var shareInfo: SearchShareInfo? = null
    var show_guide: String? = null
    var userIntro: UserIntroBean? = null
    var bonusInfo: BonusInfo? = null

    companion object {
        /**
         * Returns the same instance, or null, unchanged; copyBean calls it and does not use the
         * returned value.
         */
        fun normalize(data: IndexFeedItemData?): IndexFeedItemData? {
            return data
        }
    }
}
