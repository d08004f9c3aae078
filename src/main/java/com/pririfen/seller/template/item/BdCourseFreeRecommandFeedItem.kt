/*
 * Renders a single free-course recommendation card: a title row with an optional right-hand link,
 * a description line, and one course's cover, title, teacher and popularity. The init block
 * inflates the layout and attaches the click listeners once. Those listeners read the titleInfo
 * and courseInfo fields, which onContentBound overwrites on every bind, so a click forwards the
 * command of the most recently bound data to executor. acceptContent decides which templates this
 * card takes.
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

class BdCourseFreeRecommandFeedItem(pContext: Context) : BaseFeedItem<FeedItemBodyData>(pContext) {

    /**
     * Both fields stay null until the first onContentBound, so a tap before binding passes a null
     * command to executor.
     */
    private var titleInfo: FeedTitleInfo? = null
    private var courseInfo: FeedCourseInfo? = null

    init {
        setContentView(R.layout.bd_course_free_recommand)
        findViewById<FrameLayout>(R.id.fl_bd_course_free_recommand_right).setOnClickListener {
            executor.onCommand(titleInfo?.right?.command)
        }
        setOnClickListener {
            executor.onCommand(courseInfo?.command)
        }
        // Consumes clicks on the title so they do not reach the item's own click listener
        findViewById<TextView>(R.id.tv_bd_course_free_recommand_title).setOnClickListener {
        }
        // This card never fills in a course time; INVISIBLE, unlike GONE, keeps the space the view
        // takes in the layout.
        findViewById<TextView>(R.id.tv_bd_course_item_course_time).visibility = View.INVISIBLE
    }

    override fun acceptContent(content: FeedItemContent, template: FeedItemBodyData): Boolean {
        // Returns false when either titleInfo or courseInfo is missing, so both are needed for a
        // template to fit this card.
        return template.titleInfo != null && template.courseInfo != null
    }

    @SuppressLint("SetTextI18n")
    override fun onContentBound(content: FeedItemContent, template: FeedItemBodyData) {
        super.onContentBound(content, template)
        setContentBackgroundColorWithDefault(template.bgColor, Color.WHITE)
        titleInfo = template.titleInfo
        courseInfo = template.courseInfo
        val titleView = findViewById<TextView>(R.id.tv_bd_course_free_recommand_title)
        titleView.text = titleInfo?.leftTitle
        val descView = findViewById<TextView>(R.id.tv_bd_course_free_recommand_desc)
        descView.text = courseInfo?.recommandDesc
        // GONE hides the right-hand link and frees its space when the title has no right entry;
        // the else branch sets it back to VISIBLE, which a reused view needs after an earlier bind
        // hid it.
        if (titleInfo?.right == null) {
            findViewById<FrameLayout>(R.id.fl_bd_course_free_recommand_right).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.fl_bd_course_free_recommand_right).visibility = View.VISIBLE
            val rightTitleView = findViewById<TextView>(R.id.tv_bd_course_free_recommand_right)
            rightTitleView.text = titleInfo?.right?.title
        }
        val imageView = findViewById<ILImageView>(R.id.iv_bd_course_item_image)
        imageView.loadUrl(courseInfo?.cover)
        val courseTitleView = findViewById<TextView>(R.id.tv_bd_course_item_course_title)
        courseTitleView.text = courseInfo?.title
        val teacherView = findViewById<TextView>(R.id.tv_bd_course_item_course_name)
        teacherView.text = courseInfo?.teacherName
        val popularView = findViewById<TextView>(R.id.tv_bd_course_item_course_popular)
        // A missing pv still shows the suffix: pv "120" gives "120人气", and a null pv gives just
        // "人气".
        val popular = courseInfo?.pv ?: ""
        popularView.text = "${popular}人气"
    }

}
