/*
 * Holds one child item of a feed entry's body as mutable nullable fields, mostly strings, plus a
 * few nested objects: a share button, a share command, an attribute list and comments. The only
 * logic is ordering. The class is Comparable on its inherited position, read as an integer, so
 * collections of items sort by that value. A byte dataType and two companion codes mark the item's
 * kind. One field is marked transient for the JVM, so Gson and Java serialization skip it under
 * their default settings.
 */
package com.pririfen.seller.template.bean

import com.pririfen.seller.httpV3.model.home.ShareButton
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild

class FeedItemBodyChildData : FeedItemTemplateChild(), Comparable<FeedItemBodyChildData> {
    var dataType: Byte = 0//0-普通数据，1-更多数据

    var type: String? = null
    var msg: String? = null
    var buttonName: String? = null
    var butTitle: String? = null
    var ctime: String? = null
    var sortNo: String? = null
    var shareButton: ShareButton? = null
    var shareCommand: FeedItemCommand? = null
    var joinCount: String? = null
    var nowPrice: String? = null
    var prePrice: String? = null
    var num: String? = null
    var imgUrl: String? = null
    var goodsId: String? = null

    var joinStatus: String? = null
    var recomWord: String? = null
    var attrs: List<BdGoods1Attr>? = null
    var selected: String? = null
    var courseTitle: String? = null
    var courseCover: String? = null
    var category: String? = null
    var showLine: String? = null
    var verify: String? = null
    var phoenixCoe: String? = null
    var signStatus: String? = null
    var statusInfo: String? = null
    var actInfo: String? = null
    var income: String? = null
    var incomeInfo: String? = null
    var team_income: String? = null
    var will_income: String? = null
    var percentage: String? = null
    var promotionLabel: String? = null
    var limitTag: String? = null
    var memReturn: String? = null
    var vipPrice: String? = null
    var price: String? = null
    @Transient
    var `$mSelect`: String? = null
    var actStatus: String? = null
    var actType: String? = null
    var serverTime: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var startTimestamp: String? = null
    var endTimestamp: String? = null
    var isShowTime: String? = null
    var shopStartTime: String? = null
    var albumId: String? = null
    var priceContent: String? = null
    var teacherName: String? = null
    var album: String? = null
    var fileLink: String? = null
    var previewUrl: String? = null
    //置顶标签
    var topTitle: String? = null
    //置顶显示图片
    var topImageUrl: String? = null

    var hasNewVisitor: String? = null
    //地址
    var address: String? = null
    var mp4Url: String? = null
    //音频文件ID
    var musicId: String? = null
    var noticeText: String? = null
    var buttonStatus: String? = null
    var time: String? = null
    //预览量
    var pv: String? = null
    var shareNum: String? = null
    var is_bonus_sub: String? = null
    //状态
    var status: String? = null

    var comments: CommentsData? = null
    var menuName: String? = null
    //星级
    var rating: String? = null
    var sellingPoint: String? = null
    var subTitle: String? = null
    var timeshopActId: String? = null
    //秒杀商品数量
    var timeshopGoodsNum: String? = null
    //秒杀会员价
    var timeshopVipPrice: String? = null
    //秒杀收益
    var timeshopIncome: String? = null
    var readTimes: String? = null
    var isPlay: String? = null
    var isFree: String? = null
    var pageId: String? = null
    var pageType: String? = null

    /**
     * Parses both positions with Integer.valueOf and subtracts them, so the sign of the result
     * gives the order. For example, positions "3" and "5" give -2, which puts this item first in
     * an ascending sort. If either parse throws, the stack trace is printed and 0 is returned. The
     * pair then counts as equal and keeps its existing relative order in a stable sort.
     */
    override fun compareTo(another: FeedItemBodyChildData): Int {
        return try {
            val otherPosition = Integer.valueOf(another.position).toInt()
            val myPosition = Integer.valueOf(position).toInt()
            myPosition - otherPosition
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    }

    /**
     * Named codes for dataType, both stored as Byte: TYPE_NORMAL is 0, the field's default, and
     * TYPE_MORE is 1.
     */
    companion object {
        var TYPE_NORMAL: Byte=0
        var TYPE_MORE=1.toByte()
    }

}
