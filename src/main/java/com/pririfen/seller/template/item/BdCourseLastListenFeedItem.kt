/*
 * Renders a recently studied course card: a title row with an optional right-hand link, plus one
 * course's cover, title, teacher, popularity and last-listen time. Click listeners are attached
 * once in init and read the titleInfo and courseInfo fields, which onContentBound overwrites on
 * each bind, so clicks use the latest bound data. Unlike the free-recommendation card, this card
 * shows no description and fills in the time view.
 */
package com.pririfen.seller.template.item

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pririfen.dvdimageloader.ILImageView
import com.pririfen.seller.R
import com.pririfen.seller.template.bean.FeedCourseInfo
import com.pririfen.seller.template.bean.FeedItemBodyData
import com.pririfen.seller.template.bean.FeedTitleInfo
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem

class BdCourseLastListenFeedItem(pContext: Context) : BaseFeedItem<FeedItemBodyData>(pContext) {

    /**
     * Null until the first bind; the listeners set in init forward a null command if the card is
     * tapped before then.
     */
    private var titleInfo: FeedTitleInfo? = null
    private var courseInfo: FeedCourseInfo? = null

    init {
        setContentView(R.layout.bd_course_last_listen)
        findViewById<FrameLayout>(R.id.fl_bd_course_last_listen_right).setOnClickListener {
            executor.onCommand(titleInfo?.right?.command)
        }
        setOnClickListener {
            executor.onCommand(courseInfo?.command)
        }
        // Consumes clicks on the title so they do not reach the item's own click listener
        findViewById<TextView>(R.id.tv_bd_course_last_listen_title).setOnClickListener {
        }
    }

    override fun acceptContent(content: FeedItemContent, template: FeedItemBodyData): Boolean {
        // Returns true only when both titleInfo and courseInfo are present.
        return template.titleInfo != null && template.courseInfo != null
    }

    @SuppressLint("SetTextI18n")
    override fun onContentBound(content: FeedItemContent, template: FeedItemBodyData) {
        super.onContentBound(content, template)
        setContentBackgroundColorWithDefault(template.bgColor, Color.WHITE)
        titleInfo = template.titleInfo
        courseInfo = template.courseInfo
        val titleView = findViewById<TextView>(R.id.tv_bd_course_last_listen_title)
        titleView.text = titleInfo?.leftTitle
        // Without a right entry the whole right-hand container is GONE, which frees its space.
        // Otherwise it is made VISIBLE again, which matters when this view is rebound after an
        // earlier bind hid it.
        if (titleInfo?.right == null) {
            findViewById<FrameLayout>(R.id.fl_bd_course_last_listen_right).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.fl_bd_course_last_listen_right).visibility = View.VISIBLE
            val rightTitleView = findViewById<TextView>(R.id.tv_bd_course_last_listen_right)
            rightTitleView.text = titleInfo?.right?.title
        }
        val imageView = findViewById<ILImageView>(R.id.iv_bd_course_item_image)
        imageView.loadUrl(courseInfo?.cover)
        val courseTitleView = findViewById<TextView>(R.id.tv_bd_course_item_course_title)
        courseTitleView.text = courseInfo?.title
        val teacherView = findViewById<TextView>(R.id.tv_bd_course_item_course_name)
        teacherView.text = courseInfo?.teacherName
        val popularView = findViewById<TextView>(R.id.tv_bd_course_item_course_popular)
        // pv "120" shows "120人气"; a null pv leaves only "人气".
        val pv = courseInfo?.pv ?: ""
        popularView.text = "${pv}人气"
        val timeView = findViewById<TextView>(R.id.tv_bd_course_item_course_time)
        // A null lastListenTime leaves only the label: "10:30" gives "上次学习：10:30", and null gives
        // "上次学习：".
        val lastListen = courseInfo?.lastListenTime ?: ""
        timeView.text = "上次学习：${lastListen}"
    }
}
