/*
 * Holds the body of one feed item as nullable mutable properties, with most counts and times kept
 * as strings and only height as an Int. Fields named with a leading $ are transient view state
 * (counter, play, scroll) that lives beside the payload but is skipped by serializers honouring
 * the JVM transient modifier. Callers set properties directly, change isTimeshop only through
 * setTimeshop, and copy an item with clone.
 */
package com.pririfen.seller.template.bean

import com.pririfen.seller.bookstore.bean.XMLYToken
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateBody

class FeedItemBodyData : FeedItemTemplateBody<FeedItemBodyChildData>() {
    var activityInfo: ActivityInfoBean? = null
    var albumId: String? = null
    var avatar: String? = null
    var bigImageUrlList: List<String>? = null
    var button: String? = null
    var commentNum: String? = null
    var content: String? = null
    var courseInfo: FeedCourseInfo? = null
    var courseList: List<FeedCourseInfo>? = null
    var data: FeedBodyChildData? = null
    /**
     * Starts at 0 on every new instance because it is transient.
     */
    @Transient var `$count` = 0
    var dayCount: String? = null
    var desc: String? = null
    var duration: String? = null
    var endTime: String? = null
    var haveLine: String? = null
    var height: Int = 0
    var html: String? = null
    var id: String? = null
    var imageHeight: String? = null
    var imageUrlList: List<ImageUrlListBean>? = null
    var leftContent: List<FeedItemCourseContent>? = null
    var leftTitle: String? = null
    var line: String? = null
    var more: String? = null
    var moreInfo: BookStoreMore? = null
    var musicId: String? = null
    var nickName: String? = null
    var num: String? = null
    var praised: String? = null
    var rightContent: List<FeedItemCourseContent>? = null
    var rightTitle: String? = null
    var rightTitleInfo: BookStoreRightTitle? = null
    var shareNum: String? = null
    var showTime: String? = null
    var status: String? = null
    var thumbsUpNum: String? = null
    var time: String? = null
    var title: String? = null
    var titleImageUrl: String? = null
    var titleInfo: FeedTitleInfo? = null
    var top: BookStoreTopData? = null
    var url: String? = null
    var xmlyToken: XMLYToken? = null
    /**
     * Private with no getter here, so setTimeshop is its only writer.
     */
    private var isTimeshop: String? = null
    @Transient var `$hasAdd`: Boolean = false

    @Transient var `$mPlaying`: Boolean = false      // 音乐播放
    @Transient var `$mScrollX`: Int = 0        // x坐标偏移
    @Transient var `$mScrollY`: Int = 0        // y坐标偏移
    /**
     * Defaults to true, so scrolling is allowed until a caller turns it off.
     */
    @Transient var `$mCanScroll`: Boolean = true    // 能否滚动

    fun setTimeshop(isTimeshop: String?) {
        this.isTimeshop = isTimeshop
    }

    /**
     * Public so code outside the class hierarchy can copy an item; the result is whatever the
     * superclass clone returns.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
