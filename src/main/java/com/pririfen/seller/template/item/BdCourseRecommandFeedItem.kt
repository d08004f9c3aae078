/*
 * Renders a course recommendation section: a title row with an optional right-hand link, a
 * horizontal strip of middle titles, and a vertical list of courses. Two private RecyclerView
 * adapters keep their own mutable lists. onContentBound swaps those lists' contents through
 * replaceTitles and replaceCourses, which clear, refill and call notifyDataSetChanged. Each view
 * holder keeps the item it was last bound to and forwards that item's command to the shared
 * executor on click. Spacing between rows depends on an item's position, so adapters pick a view
 * type per position and set margins when holders are created.
 */
package com.pririfen.seller.template.item

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pririfen.common.dvdutils.ScreenUtils
import com.pririfen.dvdimageloader.ILImageView
import com.pririfen.seller.R
import com.pririfen.seller.template.bean.FeedCourseInfo
import com.pririfen.seller.template.bean.FeedItemBodyData
import com.pririfen.seller.template.bean.FeedTitleInfo
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem

class BdCourseRecommandFeedItem(pContext: Context) : BaseFeedItem<FeedItemBodyData>(pContext) {

    private var titleInfo: FeedTitleInfo? = null

    /**
     * These must be declared before init, because property initializers and init blocks run in
     * source order and init assigns them to the RecyclerViews. Both adapters share the item's
     * executor.
     */
    private val midTitleAdapter = TitleAdapter(mutableListOf(), executor)
    private val courseAdapter = CourseAdapter(mutableListOf(), executor)

    init {
        setContentView(R.layout.bd_course_recommand)
        findViewById<LinearLayout>(R.id.fl_bd_course_recommand_right).setOnClickListener {
            executor.onCommand(titleInfo?.right?.command)
        }
        findViewById<RecyclerView>(R.id.rv_bd_course_recommand_mid_title).apply {
            adapter = midTitleAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        findViewById<RecyclerView>(R.id.rv_bd_course_recommand_course).apply {
            adapter = courseAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun acceptContent(content: FeedItemContent, template: FeedItemBodyData): Boolean {
        // Requires a title and at least one course; the middle title list may be null or empty,
        // which leaves the horizontal strip empty.
        return template.titleInfo != null && !template.courseList.isNullOrEmpty()
    }

    @SuppressLint("SetTextI18n")
    override fun onContentBound(content: FeedItemContent, template: FeedItemBodyData) {
        super.onContentBound(content, template)
        setContentBackgroundColorWithDefault(template.bgColor, Color.WHITE)
        titleInfo = template.titleInfo

        // Replacing contents rather than creating new adapters keeps the adapters assigned in init
        // valid across rebinds.
        midTitleAdapter.replaceTitles(template.titleInfo?.middleTitleList)
        courseAdapter.replaceCourses(template.courseList)
        val titleView = findViewById<TextView>(R.id.tv_bd_course_recommand_title)
        titleView.text = titleInfo?.leftTitle
        if (titleInfo?.right == null) {
            findViewById<LinearLayout>(R.id.fl_bd_course_recommand_right).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.fl_bd_course_recommand_right).visibility = View.VISIBLE
            val rightTitleView = findViewById<TextView>(R.id.tv_bd_course_recommand_right_title)
            rightTitleView.text = titleInfo?.right?.title
        }
    }

    private class TitleAdapter(
            private val titles: MutableList<FeedTitleInfo>,
            private val executor: FeedItemListener
    ) : RecyclerView.Adapter<TitleViewHolder>() {
        /**
         * Position 0 gets its own view type so its holder is created with no left margin;
         * RecyclerView reuses holders per view type, so a margin set at creation stays right for
         * that position.
         */
        private val firstViewType = 0
        private val normalViewType = 1

        override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
            // getOrNull binds null instead of throwing if the position is out of range, and a null
            // title shows an empty label.
            holder.bind(titles.getOrNull(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
            val holder = TitleViewHolder.create(parent, executor)
            val params = holder.itemView.layoutParams as? RecyclerView.LayoutParams
            if (viewType == firstViewType) {
                params?.leftMargin = 0
            } else {
                // 12dp separates each chip from the one before it, while the first chip sits flush
                // with the strip's start.
                params?.leftMargin = ScreenUtils.dpToPx(12f)
            }
            return holder
        }

        override fun getItemCount(): Int = titles.size

        override fun getItemViewType(position: Int): Int = if (position == 0) firstViewType else normalViewType

        /**
         * A null or empty list just clears the strip; notifyDataSetChanged then rebinds every row
         * and recomputes view types.
         */
        fun replaceTitles(list: List<FeedTitleInfo>?) {
            titles.clear()
            if (!list.isNullOrEmpty()) {
                titles.addAll(list)
            }
            notifyDataSetChanged()
        }
    }

    private class TitleViewHolder(view: View, executor: FeedItemListener) : RecyclerView.ViewHolder(view) {
        companion object {
            fun create(viewGroup: ViewGroup, executor: FeedItemListener): TitleViewHolder {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.bd_course_recommand_item, viewGroup, false)
                return TitleViewHolder(view, executor)
            }
        }

        /**
         * Holds the last bound title so the click listener set once in init uses the current
         * item's command.
         */
        private var title: FeedTitleInfo? = null

        init {
            view.setOnClickListener {
                executor.onCommand(title?.command)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(title: FeedTitleInfo?) {
            this.title = title
            // Wraps the title in hash marks: "Java" shows "#Java#", and a null title shows an
            // empty string rather than "#null#".
            itemView.findViewById<TextView>(R.id.tv_bd_course_recommand_mid_title).text = title?.title?.let { "#$it#" } ?: ""
        }
    }

    private class CourseAdapter(
            private val courses: MutableList<FeedCourseInfo>,
            private val executor: FeedItemListener
    ) : RecyclerView.Adapter<CourseViewHolder>() {
        /**
         * The four view types encode a row's position, so margins can be fixed when a holder is
         * created: first, only, last and middle.
         */
        private val firstViewType = 0
        private val singleViewType = 1
        private val lastViewType = 2
        private val middleViewType = 3

        override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
            holder.bind(courses.getOrNull(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
            val holder = CourseViewHolder.create(parent, executor)
            val params = holder.itemView.layoutParams as? RecyclerView.LayoutParams
            // Every row after the first gets a 25dp top margin. The single and last rows also get
            // a 10dp bottom margin to close the list. First and middle rows keep the bottom margin
            // from the inflated layout.
            if (viewType == firstViewType) {
                params?.topMargin = 0
            } else if (viewType == singleViewType) {
                params?.topMargin = 0
                params?.bottomMargin = ScreenUtils.dpToPx(10f)
            } else if (viewType == lastViewType) {
                params?.topMargin = ScreenUtils.dpToPx(25f)
                params?.bottomMargin = ScreenUtils.dpToPx(10f)
            } else {
                params?.topMargin = ScreenUtils.dpToPx(25f)
            }
            return holder
        }

        override fun getItemCount(): Int = courses.size

        /**
         * With three courses, positions 0, 1 and 2 give firstViewType, middleViewType and
         * lastViewType. With one course, position 0 gives singleViewType, because that row is both
         * first and last.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                if (itemCount == 1) singleViewType else firstViewType
            } else if (position == itemCount - 1) {
                lastViewType
            } else {
                middleViewType
            }
        }

        /**
         * Clears before adding, so a rebind never appends to the previous course list.
         */
        fun replaceCourses(list: List<FeedCourseInfo>?) {
            courses.clear()
            if (!list.isNullOrEmpty()) {
                courses.addAll(list)
            }
            notifyDataSetChanged()
        }
    }

    private class CourseViewHolder(view: View, executor: FeedItemListener) : RecyclerView.ViewHolder(view) {
        companion object {
            fun create(viewGroup: ViewGroup, executor: FeedItemListener): CourseViewHolder {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.bd_course_old_item, viewGroup, false)
                return CourseViewHolder(view, executor)
            }
        }

        /**
         * The course last bound here, read by the click listener set in init.
         */
        private var course: FeedCourseInfo? = null

        init {
            view.setOnClickListener {
                executor.onCommand(course?.command)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(course: FeedCourseInfo?) {
            this.course = course
            itemView.findViewById<ILImageView>(R.id.iv_bd_course_old_item_image).loadUrl(course?.cover)
            itemView.findViewById<TextView>(R.id.tv_bd_course_old_item_course_title).text = course?.title
            itemView.findViewById<TextView>(R.id.tv_bd_course_old_item_course_name).text = course?.teacherName
            // pv "80" shows "80人气", and a null pv shows "人气".
            itemView.findViewById<TextView>(R.id.tv_bd_course_old_item_course_popular).text = "${course?.pv ?: ""}人气"
            itemView.findViewById<TextView>(R.id.tv_bd_course_old_item_course_time).text = course?.time
        }
    }

}
