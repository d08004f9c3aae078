/*
 * Shows a list of guided courses mixed with yes/no questions, and all list content comes from a
 * GuideCoursesManager that the activity creates and shares with a RecyclerView adapter. The
 * adapter asks the manager for the item count, each position's view type and the data to bind, so
 * the list shape is whatever the manager reports at that moment. The activity wires the manager's
 * success and failure callbacks to refresh the adapter and switch the no-network and empty views,
 * then starts the first load. The refill dialog and the reload button start later loads. Answering
 * a question calls submitStatus on the manager and then notifies the adapter about the rows that
 * change, appear or disappear.
 */
package com.pririfen.seller.course.guidance

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pririfen.common.dvdutils.ScreenUtils
import com.pririfen.dvdimageloader.ILImageView
import com.pririfen.seller.R
import com.pririfen.seller.course.guidance.bean.GuidedCourse
import com.pririfen.seller.course.guidance.bean.GuidedCourseQuestion
import com.pririfen.seller.dvdbusiness.base.AbstractHeadActivity
import com.pririfen.seller.web.util.WebUrlUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adds a right-aligned refill button to the header and hosts the list, the no-network view and the
 * empty view, all driven by one manager instance.
 */
class GuidedCoursesActivity : AbstractHeadActivity() {

    /**
     * Assigned in onCreate and then shared with the adapter; it is null before that, which is why
     * every use goes through a safe call.
     */
    private var model: GuideCoursesManager? = null
    private var adapter: CoursesAdapter? = null

    /**
     * Pending requests are cancelled as soon as the activity starts finishing; onDestroy calls
     * cancelAll again, so on a normal exit it runs twice.
     */
    override fun finish() {
        super.finish()
        model?.cancelAll()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_guide_activity)


        setHeadTitleText("名师指导")

        // If headLayout is null, no refill button is added and the dialog cannot be opened from
        // this screen.
        headLayout?.also {
            TextView(this).also { t ->
                t.textSize = 12f
                t.setTextColor(t.resources.getColor(R.color.theme_text_color))
                t.text = "重新填写信息"

                // Places the button 20dp from the right edge and centres it vertically within the
                // header.
                t.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    rightMargin = ScreenUtils.dpToPx(20f)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

                t.setOnClickListener {
                    onReFillClicked()
                }

                it.addView(t)
            }
        }


        // The manager gets the application context, not the activity.
        model = GuideCoursesManager(applicationContext)

        // The non-null assertion holds because model was assigned on the line above.
        adapter = CoursesAdapter(model!!)
        findViewById<RecyclerView>(R.id.rv_course_guide).apply {
            adapter = this@GuidedCoursesActivity.adapter

            layoutManager = LinearLayoutManager(applicationContext)
        }

        findViewById<com.pririfen.seller.view.NoNetworkLayout>(R.id.nnl_course_guide).apply {
            setOnReloadClickListener {
                onReloadClicked()
            }
        }

        // The listeners are set before loadCourses is called below, so the first result already
        // reaches them. On success, both the no-network view and the empty view are hidden.
        model?.successListener = {
            adapter?.notifyDataSetChanged()

            findViewById<com.pririfen.seller.view.NoNetworkLayout>(R.id.nnl_course_guide).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_course_guide_empty).visibility = View.GONE

        }
        // The adapter is notified even on failure, so the list matches whatever state the manager
        // keeps after the error.
        model?.failureListener = { _, failure ->
            adapter?.notifyDataSetChanged()

            when (failure.code) {
                // 20077: no data, show the empty view instead of the network error
                20077 -> {
                    findViewById<LinearLayout>(R.id.ll_course_guide_empty).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<com.pririfen.seller.view.NoNetworkLayout>(R.id.nnl_course_guide).apply {
                        visibility = View.VISIBLE
                        showError(failure.code, failure.errorMsg)
                    }
                }
            }
        }

        // The first load runs only after the adapter and both listeners are in place.
        model?.loadCourses()
    }


    /**
     * Each opening creates a new dialog. On submit, it reloads the list and then closes itself.
     */
    private fun onReFillClicked() {
        val dialog = GuidanceDialog(this)
        dialog.onSubmitted = {
            model?.loadCourses()
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * Reloads through the same manager call, so the success and failure listeners decide which
     * view becomes visible again.
     */
    private fun onReloadClicked() {
        model?.loadCourses()
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.cancelAll()
    }

    // View types: -8..-6 course items, -5 and -4 tips, -3 question, -2 title, anything else a spacer
    private class CoursesAdapter(val model: GuideCoursesManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The view type is taken from the manager as it is. The adapter keeps no position logic of
         * its own beyond mapping these codes to holders.
         */
        override fun getItemViewType(position: Int): Int {
            return model.getPositionState(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The casts rely on onCreateViewHolder creating the matching holder class for each
            // type code. The spacer type binds nothing.
            when (holder.itemViewType) {
                -8, -7, -6 -> {
                    (holder as CourseViewHolder).bindCourse(model.findCourseAt(position))
                }
                -5 -> {
                    (holder as TipViewHolder).bindTip(model.getHintText(position))
                }
                -4 -> {
                    (holder as TipViewHolder).bindTip(model.getHintText(position))
                }
                -3 -> {
                    // Passes the question at this position to the holder, which keeps it for its
                    // yes and no callbacks.
                    model.findQuestionAt(position).also { q ->
                        (holder as QuestionViewHolder).bindQuestion(q)
                    }
                }
                -2 -> {
                    (holder as TitleViewHolder).bindTitle(model.guideCoursesData?.title)
                }
                else -> {

                }
            }
        }

        /**
         * The count also comes from the manager. Any change to the manager's state therefore has
         * to be reported with the notify calls below, or RecyclerView's positions drift from the
         * manager's.
         */
        override fun getItemCount(): Int {
            return model.getNextQuestionNumber()
        }

        /**
         * Each type sets its own top margin once, when the holder is created: for example, the
         * first course type gets 28dp, the second 12dp and the question 18dp. The bottom margin is
         * always 0. Because a holder keeps its view type, the margins never need to be reset on
         * bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {

                -8 -> {
                    CourseViewHolder.Factory.create(parent).apply {
                        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = ScreenUtils.dpToPx(28f)
                            bottomMargin = 0
                        }.also {
                            itemView.layoutParams = it
                        }
                    }
                }
                -7 -> {
                    CourseViewHolder.Factory.create(parent).apply {
                        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = ScreenUtils.dpToPx(12f)
                            bottomMargin = 0
                        }.also {
                            itemView.layoutParams = it
                        }
                    }
                }
                -6 -> {
                    CourseViewHolder.Factory.create(parent).apply {
                        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = ScreenUtils.dpToPx(28f)
                            bottomMargin = 0
                        }.also {
                            itemView.layoutParams = it
                        }
                    }
                }
                -5 -> {
                    TipViewHolder.Factory.create(parent).apply {
                        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = ScreenUtils.dpToPx(10f)
                            bottomMargin = 0
                        }.also {
                            itemView.layoutParams = it
                        }
                    }
                }
                -4 -> {
                    TipViewHolder.Factory.create(parent).apply {
                        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = ScreenUtils.dpToPx(5f)
                            bottomMargin = 0
                        }.also {
                            itemView.layoutParams = it
                        }
                    }
                }
                -3 -> {
                    QuestionViewHolder.Factory.create(parent).apply {
                        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = ScreenUtils.dpToPx(18f)
                            bottomMargin = 0
                        }.also {
                            itemView.layoutParams = it
                        }

                        // Set here so the callback can reach both this holder and the adapter's
                        // notify methods. A question that is already "1" is left unchanged.
                        onOkClick = {
                            it?.also { q ->
                                when (q.status) {
                                    "0" -> {
                                        // Going from "0" to "1" rebinds this row, calls
                                        // notifyItemChanged on the row right after the question, then
                                        // notifyItemRangeInserted from two rows after it over the rest
                                        // of the range. With range (3, 8): notifyItemChanged(4), then
                                        // notifyItemRangeInserted(5, 3).
                                        model.submitStatus(q, "1")

                                        this.bindQuestion(q)

                                        notifyItemChanged(q._range.first + 1)

                                        val s = q._range.first + 2
                                        // takeIf turns an empty or negative span into null, so no
                                        // insert is notified. With range (3, 5), s is 5 and the
                                        // span is 0, so only the row update above is sent.
                                        val range = (q._range.second - s).takeIf { i -> i > 0 }
                                        if (range != null) {
                                            notifyItemRangeInserted(s, range)
                                        }
                                    }
                                    "1" -> {

                                    }
                                    else -> {
                                        // Going from no status to "1", notifyItemRangeInserted starts
                                        // right after the question. With range (3, 8): (4, 4).
                                        model.submitStatus(q, "1")

                                        this.bindQuestion(q)

                                        val s = q._range.first + 1
                                        // With range (3, 4), s is 4 and the span is 0, so nothing
                                        // is inserted.
                                        val range = (q._range.second - s).takeIf { i -> i > 0 }
                                        if (range != null) {
                                            notifyItemRangeInserted(s, range)
                                        }
                                    }
                                }
                            }
                        }

                        // Mirrors onOkClick for the other answer. A question that is already "0"
                        // is left unchanged.
                        onNoClick = {
                            it?.also { q ->
                                when (q.status) {
                                    "0" -> {

                                    }
                                    "1" -> {
                                        // The range is read once, before submitStatus, and reused
                                        // for both calls. With range (3, 8): notifyItemRangeChanged(3, 2),
                                        // then notifyItemRangeRemoved(5, 3).
                                        val r = q._range

                                        model.submitStatus(q, "0")
                                        // Refreshes the question row and the row right after it
                                        // before the rows further on are removed.
                                        notifyItemRangeChanged(r.first, 2)

                                        val s = r.first + 2
                                        // The same zero-span guard as in the insert branches: with
                                        // range (3, 5), nothing is removed.
                                        val range = (r.second - s).takeIf { i -> i > 0 }
                                        if (range != null) {
                                            // Qualified with the adapter, as q inside this lambda is
                                            // the question parameter.
                                            this@CoursesAdapter.notifyItemRangeRemoved(s, range)
                                        }
                                    }
                                    else -> {
                                        // Here the range is read after submitStatus, unlike the
                                        // "1" branch. With first = 3: notifyItemChanged(3), then
                                        // notifyItemInserted(4).
                                        model.submitStatus(q, "0")
                                        notifyItemChanged(q._range.first)

                                        notifyItemInserted(q._range.first + 1)
                                    }
                                }
                            }
                        }
                    }
                }
                -2 -> {
                    TitleViewHolder.Factory.create(parent).apply {
                        (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                            topMargin = ScreenUtils.dpToPx(20f)
                            bottomMargin = 0
                        }.also {
                            itemView.layoutParams = it
                        }
                    }
                }
                else -> {
                    // Any type code outside the listed ones gets a plain 20dp blank view instead
                    // of an inflated layout.
                    SpacerViewHolder.Factory.create(parent)
                }
            }
        }

    }


    /**
     * The blank view is built in code with full width and a fixed 20dp height. Nothing is ever
     * bound to it.
     */
    private class SpacerViewHolder(view: View): RecyclerView.ViewHolder(view) {
        companion object Factory {
            fun create(viewGroup: ViewGroup): SpacerViewHolder {
                return SpacerViewHolder(View(viewGroup.context).apply {
                    layoutParams = RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(20f))
                })
            }
        }
    }

    private class TitleViewHolder(view: View): RecyclerView.ViewHolder(view) {

        companion object Factory {

            fun create(viewGroup: ViewGroup): TitleViewHolder {
                return TitleViewHolder(LayoutInflater.from(viewGroup.context).inflate (
                        R.layout.course_guide_title_item,
                        viewGroup,
                        false))
            }
        }

        fun bindTitle(s: String?) {
            // A null title clears the text, so a reused holder shows nothing stale.
            itemView.findViewById<TextView>(R.id.tv_course_guide_title).text = s
        }
    }


    private class QuestionViewHolder(view: View): RecyclerView.ViewHolder(view) {
        companion object Factory {
            fun create(viewGroup: ViewGroup): QuestionViewHolder {
                return QuestionViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.course_guide_question_title_item, viewGroup, false))
            }
        }

        /**
         * The click listeners are attached once, when the holder is created. Each one forwards
         * whatever question bindQuestion stored last, which is null until the first bind.
         */
        init {
            itemView.findViewById<TextView>(R.id.tv_course_guide_question_ok).setOnClickListener {
                handleOkClick(it)
            }
            itemView.findViewById<TextView>(R.id.tv_course_guide_question_no).setOnClickListener {
                handleNoClick(it)
            }
        }

        /**
         * Replaced on every bind, so after recycling a click always refers to the question at the
         * holder's current position.
         */
        private var question: GuidedCourseQuestion? = null

        var onOkClick: ((GuidedCourseQuestion?) -> Unit)? = null
        var onNoClick: ((GuidedCourseQuestion?) -> Unit)? = null

        /**
         * If the adapter never set onOkClick, the click does nothing.
         */
        private fun handleOkClick(view: View) {
            onOkClick?.invoke(question)
        }

        private fun handleNoClick(view: View) {
            onNoClick?.invoke(question)
        }

        /**
         * Status "1" selects the ok view, "0" selects the no view, and any other value, including
         * null, clears both. The adapter calls this again after submitStatus so the selection
         * follows the new status at once.
         */
        fun bindQuestion(question: GuidedCourseQuestion?) {
            this.question = question

            itemView.findViewById<TextView>(R.id.tv_course_guide_question_title).text = question?.title

            val s = question?.status

            when (s) {
                "1" -> {
                    itemView.findViewById<TextView>(R.id.tv_course_guide_question_ok).isSelected = true
                    itemView.findViewById<TextView>(R.id.tv_course_guide_question_no).isSelected = false
                }
                "0" -> {
                    itemView.findViewById<TextView>(R.id.tv_course_guide_question_ok).isSelected = false
                    itemView.findViewById<TextView>(R.id.tv_course_guide_question_no).isSelected = true
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tv_course_guide_question_ok).isSelected = false
                    itemView.findViewById<TextView>(R.id.tv_course_guide_question_no).isSelected = false
                }
            }
        }
    }


    /**
     * Used for both tip types; only the top margin set in the adapter tells them apart.
     */
    private class TipViewHolder(view: View): RecyclerView.ViewHolder(view) {
        companion object Factory {
            fun create(viewGroup: ViewGroup): TipViewHolder {

                return TipViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.course_guide_title_tip_item, viewGroup, false))
            }
        }

        /**
         * A null hint text clears the view.
         */
        fun bindTip(s: String?) {
            itemView.findViewById<TextView>(R.id.tv_course_guide_tip).text = s
        }
    }



    private class CourseViewHolder(view: View): RecyclerView.ViewHolder(view) {

        companion object Factory {
            fun create(viewGroup: ViewGroup): CourseViewHolder {
                return CourseViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.course_guide_item, viewGroup, false))
            }
        }

        /**
         * The listener is attached once, when the holder is created, and reads the course that was
         * bound last.
         */
        init {
            itemView.setOnClickListener {
                onItemClicked(it)
            }
        }

        private var course: GuidedCourse? = null

        /**
         * Opens the link held in the course's command content. Before any bind, the course is null
         * and null is passed on to openLink.
         */
        private fun onItemClicked(view: View) {
            WebUrlUtil.openLink(itemView.context, course?.command?.content)
        }

        /**
         * The lint warning is suppressed because the popularity text is built by joining strings.
         */
        @SuppressLint("SetTextI18n")
        fun bindCourse(course: GuidedCourse?) {
            this.course = course

            // Each bind loads the image URL again, and null is passed through when the course or
            // its URL is missing.
            itemView.findViewById<ILImageView>(R.id.iv_bd_course_old_item_image).loadUrl(course?.imageUrl)

            itemView.findViewById<TextView>(R.id.tv_bd_course_old_item_course_title).text = course?.title
            itemView.findViewById<TextView>(R.id.tv_bd_course_old_item_course_name).text = course?.teacher

            // A null pv becomes an empty string, so the text reads just "人气". A pv of "120" gives
            // "120人气".
            itemView.findViewById<TextView>(R.id.tv_bd_course_old_item_course_popular).text = (course?.pv ?: "") + "人气"
            // startTimestamp is parsed as a number of seconds and multiplied by 1000 to get the
            // milliseconds SimpleDateFormat expects, so 60 becomes 60000. A missing or non-numeric
            // value leaves the text null.
            itemView.findViewById<TextView>(R.id.tv_bd_course_old_item_course_time).text = course?.startTimestamp?.toLongOrNull()?.times(1000)?.let {
                // A new formatter is created for each bind with the default locale, and the hour
                // and minute are separated by a hyphen.
                SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.getDefault()).format(it)
            }
        }
    }
}
