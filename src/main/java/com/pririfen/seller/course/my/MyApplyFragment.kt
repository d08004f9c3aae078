/*
 * Shows the user's applied courses in a pull-to-refresh list, with a drop-down sort panel and a
 * toggle between single courses and course series. Every load goes through loadData, which cancels
 * the previous request, posts the current page index, sort key and series flag, and then writes
 * the result into the adapter's list for the tab it was requested for. The adapter keeps a
 * separate list, page index and "has more" flag for each tab, so switching tabs shows cached rows
 * at once while a fresh page 0 loads. SortWindow animates the sort panel between hidden (progress
 * 0) and shown (progress 1) and calls back into the fragment to restyle the header at both ends.
 * The chosen sort is stored as a string resource id, which later maps to the request's sortType
 * value.
 */
package com.pririfen.seller.course.my

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.http.call.ResultCall
import app.http.call.ResultCallback
import app.http.call.createService
import com.pririfen.common.dvdhttp.bean.DVDFailureResult
import com.pririfen.common.dvdutils.ToastUtils
import com.pririfen.dvdimageloader.ILImageView
import com.pririfen.ptr.Pt2FrameLayout
import com.pririfen.ptr.PullHandler
import com.pririfen.ptr.ptl.PtlFrameLayout
import com.pririfen.seller.R
import com.pririfen.seller.course.my.bean.MyCourseApplyCourse
import com.pririfen.seller.course.my.bean.MyCourseApplyReceive
import com.pririfen.seller.template.item.TimeUtils
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout
import com.pririfen.seller.view.NoNetworkLayout
import com.pririfen.seller.web.util.WebUrlUtil
import `in`.srain.cube.views.ptr.PtrFrameLayout
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Applied-course list screen; its view state lives in the inflated content view, which is looked
 * up through getContentView() in asynchronous callbacks.
 */
class MyApplyFragment : MyCourseAbsFragment() {

    /**
     * The in-flight list request; it is replaced on each loadData so that only one request is
     * active at a time.
     */
    private var call: ResultCall<*>? = null

    private var sortWindow: SortWindow? = null

    private val adapter = ApplyAdapter()

    /**
     * The current sort, held as the label's string resource id; getSortType maps it to the value
     * sent to the server, and onHide shows it in the header.
     */
    private var sortTextRes: Int = R.string.my_course_apply_sort_last_listen

    /**
     * Created lazily in loadData, because the context may not be available when the fragment is
     * constructed.
     */
    private var apiService: ApiService? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.my_course_apply, container, false)
        view.findViewById<TextView>(R.id.tv_my_course_apply_last_listen).setText(sortTextRes)
        sortWindow = SortWindow(view.findViewById(R.id.fl_my_course_apply_sort_window), view.findViewById(R.id.ll_my_course_apply_sort_content)).apply {
            // While the panel is open, the "last listen" view acts as a selectable option, so it
            // gets its own label back, and the option matching sortTextRes is highlighted;
            // INVISIBLE hides the series toggle but keeps its layout space.
            onShow = {
                view.findViewById<TextView>(R.id.tv_my_course_apply_last_listen).setText(R.string.my_course_apply_sort_last_listen)
                view.findViewById<ImageView>(R.id.iv_my_course_apply_sort_toggle).isSelected = true
                view.findViewById<TextView>(R.id.tv_my_course_apply_last_listen).isSelected = sortTextRes == R.string.my_course_apply_sort_last_listen
                view.findViewById<TextView>(R.id.tv_my_course_apply_last_apply).isSelected = sortTextRes == R.string.my_course_apply_sort_last_apply
                view.findViewById<TextView>(R.id.tv_my_course_apply_last_start).isSelected = sortTextRes == R.string.my_course_apply_sort_last_start
                view.findViewById<LinearLayout>(R.id.ll_my_course_apply_series).visibility = View.INVISIBLE
            }
            // When collapsed, the same "last listen" view becomes the header and shows the current
            // sort's label, always selected.
            onHide = {
                view.findViewById<ImageView>(R.id.iv_my_course_apply_sort_toggle).isSelected = false
                view.findViewById<TextView>(R.id.tv_my_course_apply_last_listen).setText(sortTextRes)
                view.findViewById<TextView>(R.id.tv_my_course_apply_last_listen).isSelected = true
                view.findViewById<LinearLayout>(R.id.ll_my_course_apply_series).visibility = View.VISIBLE
            }
            // Applies the collapsed header state right away, because applyProgress only calls
            // onHide when progress falls from above 0 to 0.
            onHide!!.invoke()
        }

        // The dim background takes every touch (returns true) so touches don't reach the list
        // underneath; it starts hiding the panel on the first ACTION_DOWN.
        view.findViewById<View>(R.id.v_my_course_apply_sort_window_bg).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                sortWindow?.animateHide()
            }
            true
        }
        view.findViewById<LinearLayout>(R.id.ll_my_course_apply_sort).setOnClickListener {
            // isShowing is based on visibility, which stays VISIBLE until a hide animation ends,
            // so a click during hiding calls animateHide again.
            if (sortWindow?.isShowing == false) {
                val maxHeight = view.findViewById<RecyclerView>(R.id.rv_my_course_apply).measuredHeight
                sortWindow?.animateShow()
            } else if (sortWindow?.isShowing == true) {
                sortWindow?.animateHide()
            }
        }
        // The three sort views share one handler pattern: choose a sort, collapse the panel,
        // reload from page 0.
        view.findViewById<TextView>(R.id.tv_my_course_apply_last_listen).setOnClickListener(::onLastListenClick)
        view.findViewById<TextView>(R.id.tv_my_course_apply_last_start).setOnClickListener(::onLastStartClick)
        view.findViewById<TextView>(R.id.tv_my_course_apply_last_apply).setOnClickListener(::onLastApplyClick)
        view.findViewById<LinearLayout>(R.id.ll_my_course_apply_series).setOnClickListener(::onSeriesToggleClick)

        view.findViewById<RecyclerView>(R.id.rv_my_course_apply).adapter = adapter
        view.findViewById<RecyclerView>(R.id.rv_my_course_apply).layoutManager = LinearLayoutManager(context)
        view.findViewById<Pt2FrameLayout>(R.id.pt2_my_course_apply).setPt2Handler(object : PullHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, body: View?, headerView: View?): Boolean {
                // Pull-to-refresh is allowed only when the list is scrolled to the top (it cannot
                // scroll further up).
                return !view.findViewById<RecyclerView>(R.id.rv_my_course_apply).canScrollVertically(-1)
            }

            override fun onLoadMoreBegin(frame: PtlFrameLayout?) {
                loadData(false)
            }

            override fun checkCanDoLoadMore(frame: PtlFrameLayout?, body: View?, headView: View?): Boolean {
                // Load-more is allowed only while the adapter shows no footer and the list cannot
                // scroll any further down.
                return !adapter.hasFooter() && !view.findViewById<RecyclerView>(R.id.rv_my_course_apply).canScrollVertically(1)
            }
        })
        view.findViewById<NoNetworkLayout>(R.id.nnl_my_course_apply_error).setOnReloadClickListener(::onRetryClick)

        // The first load runs as a reset, so page "0" is requested and the loading view shows
        // while the adapter is empty.
        loadData(true)

        return view
    }

    private fun onLastListenClick(view: View) {
        // Clicking "last listen" with the panel open selects that sort; with the panel collapsed,
        // the same view is the header, so the click opens the panel.
        if (sortWindow?.isShowing == true) {
            sortTextRes = R.string.my_course_apply_sort_last_listen
            sortWindow?.animateHide()
            loadData(true)
        } else if (sortWindow?.isShowing == false) {
            sortWindow?.animateShow()
        }
    }

    private fun onLastStartClick(view: View) {
        sortTextRes = R.string.my_course_apply_sort_last_start
        sortWindow?.animateHide()
        loadData(true)
    }

    private fun onLastApplyClick(view: View) {
        sortTextRes = R.string.my_course_apply_sort_last_apply
        sortWindow?.animateHide()
        loadData(true)
    }

    private fun onSeriesToggleClick(view: View) {
        // Flips between the two tabs; the tabMode setter also shows or hides the footer from the
        // new tab's "has more" flag.
        adapter.tabMode = if (adapter.tabMode == ApplyAdapter.TAB_MODE_COURSE) ApplyAdapter.TAB_MODE_SERIES else ApplyAdapter.TAB_MODE_COURSE
        view.isSelected = adapter.tabMode == ApplyAdapter.TAB_MODE_SERIES
        // Redraws with the other tab's cached list and empty state before the fresh reset load
        // comes back.
        adapter.notifyDataSetChanged()
        updateEmptyState()
        loadData(true)
    }

    private fun onRetryClick(view: View) {
        loadData(true)
    }

    private fun loadData(reset: Boolean) {
        // Cancels the earlier request unless it is already canceled; onFailure returns early for
        // canceled calls, so a superseded request shows no error.
        call?.takeUnless { it.isCanceled() }?.cancel()
        if (apiService == null) {
            apiService = context?.let { it.createService(ApiService::class.java) }
        }
        // With no context there is no service, so nothing is loaded.
        val service = apiService ?: return

        // The tab is captured at request time, so onSuccess files the response into the list it
        // was requested for even if the tab changes before it arrives.
        val series = getSeriesFlag()
        // A reset always asks for page "0"; otherwise the stored next-page index of the current
        // tab is sent.
        val pageIndex = if (reset) "0" else getPageIndex()
        // The full-screen loading view is shown only when the current tab has no rows yet;
        // refreshes over existing rows rely on the pull header.
        if (adapter.getDataCount() == 0) {
            getContentView()?.findViewById<SimpleLoadingLayout>(R.id.ll_my_course_apply_loading)?.visibility = View.VISIBLE
        }
        call = service.getUserJoinList(pageIndex, getSortType(), getSeriesFlag()).apply {
            enqueue(object : ResultCallback<MyCourseApplyReceive> {
                override fun onSuccess(call: ResultCall<MyCourseApplyReceive>, result: MyCourseApplyReceive) {
                    getContentView()?.findViewById<NoNetworkLayout>(R.id.nnl_my_course_apply_error)?.visibility = View.GONE
                    getContentView()?.findViewById<SimpleLoadingLayout>(R.id.ll_my_course_apply_loading)?.visibility = View.GONE
                    getContentView()?.findViewById<Pt2FrameLayout>(R.id.pt2_my_course_apply)?.refreshComplete()
                    val data = result.data?.course
                    // Only a reset clears the target list, so load-more pages are appended after
                    // existing rows.
                    if (series == "1") {
                        if (reset) adapter.seriesCourses.clear()
                        val list = data?.dataList
                        // A null or empty page sets the tab's flag to true and a non-empty page
                        // sets it to false; each assignment re-runs the tabMode setter, which adds
                        // or removes the footer.
                        if (list == null || list.isEmpty()) {
                            adapter.hasMoreSeries = true
                        } else {
                            adapter.seriesCourses.addAll(list.filterNotNull())
                            adapter.hasMoreSeries = false
                        }
                        // A missing nextPageIndex keeps the old index, so the next load-more sends
                        // the same index again.
                        adapter.seriesPageIndex = data?.nextPageIndex ?: adapter.seriesPageIndex
                        adapter.notifyDataSetChanged()
                    } else {
                        if (reset) adapter.courses.clear()
                        val list = data?.dataList
                        if (list == null || list.isEmpty()) {
                            adapter.hasMoreCourses = true
                        } else {
                            adapter.courses.addAll(list.filterNotNull())
                            adapter.hasMoreCourses = false
                        }
                        adapter.pageIndex = data?.nextPageIndex ?: adapter.pageIndex
                        adapter.notifyDataSetChanged()
                    }
                    // Runs after the list is updated so the empty view reflects the new row count
                    // of the current tab.
                    updateEmptyState()
                }

                override fun onFailure(call: ResultCall<MyCourseApplyReceive>, failure: DVDFailureResult<MyCourseApplyReceive>) {
                    if (call.isCanceled()) return
                    // A failed reset replaces the screen with the error layout showing the failure
                    // code and message; a failed load-more only shows a toast and keeps the loaded
                    // rows.
                    if (reset) {
                        getContentView()?.findViewById<NoNetworkLayout>(R.id.nnl_my_course_apply_error)?.visibility = View.VISIBLE
                        getContentView()?.findViewById<NoNetworkLayout>(R.id.nnl_my_course_apply_error)?.showError(failure.code, failure.errorMsg)
                    } else {
                        ToastUtils.showShort(failure.errorMsg)
                    }
                    // The empty view is hidden so it doesn't sit beside the error layout.
                    getContentView()?.findViewById<LinearLayout>(R.id.ll_my_course_apply_empty)?.visibility = View.GONE
                    getContentView()?.findViewById<SimpleLoadingLayout>(R.id.ll_my_course_apply_loading)?.visibility = View.GONE
                    getContentView()?.findViewById<Pt2FrameLayout>(R.id.pt2_my_course_apply)?.refreshComplete()
                }
            })
        }
    }

    /**
     * Decides the empty state from the current tab's row count, not from the last response, and
     * picks the series or course empty text from the tab.
     */
    private fun updateEmptyState() {
        if (adapter.getDataCount() == 0) {
            getContentView()?.findViewById<LinearLayout>(R.id.ll_my_course_apply_empty)?.visibility = View.VISIBLE
            if (getSeriesFlag() == "1") {
                getContentView()?.findViewById<TextView>(R.id.tv_my_course_apply_empty_text)?.setText(R.string.my_course_apply_series_empty)
            } else {
                getContentView()?.findViewById<TextView>(R.id.tv_my_course_apply_empty_text)?.setText(R.string.my_course_apply_empty)
            }
        } else {
            getContentView()?.findViewById<LinearLayout>(R.id.ll_my_course_apply_empty)?.visibility = View.GONE
        }
    }

    private fun getPageIndex(): String {
        // Any tab other than series falls back to the course page index.
        return if (adapter.tabMode == ApplyAdapter.TAB_MODE_SERIES) {
            adapter.seriesPageIndex
        } else {
            adapter.pageIndex
        }
    }

    private fun getSortType(): String {
        // Sort keys sent as sortType: last listen "0", last start "1", last apply "2"; any other
        // id is sent as "0".
        return when (sortTextRes) {
            R.string.my_course_apply_sort_last_listen -> "0"
            R.string.my_course_apply_sort_last_start -> "1"
            R.string.my_course_apply_sort_last_apply -> "2"
            else -> "0"
        }
    }

    /**
     * Sent as isSeries: "1" for the series tab and "0" otherwise.
     */
    private fun getSeriesFlag(): String {
        return if (adapter.tabMode == ApplyAdapter.TAB_MODE_SERIES) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * Animated drop-down sort panel: windowView is the dimmed full-area container, and contentView
     * is the panel that slides down from above it.
     */
    private class SortWindow(private val windowView: View, private val contentView: View) {

        var onShow: (() -> Unit)? = null
        var onHide: (() -> Unit)? = null

        /**
         * Last applied animation value, from 0 (collapsed) to 1 (open); each new animation starts
         * from it, so a reversal mid-way continues from the current position.
         */
        private var progress: Float = 0F

        /**
         * One animator is reused for both directions; it is created on first use.
         */
        private var animator: ValueAnimator? = null

        /**
         * The window is made visible before animating, so isShowing is true at once and onShow can
         * restyle the header before the first frame.
         */
        fun animateShow() {
            windowView.visibility = View.VISIBLE
            onShow?.invoke()
            ensureAnimator()
            animator?.setFloatValues(progress, 1F)
            animator?.start()
        }

        /**
         * Visibility is left unchanged here; applyProgress sets GONE only when the value reaches
         * 0.
         */
        fun animateHide() {
            ensureAnimator()
            animator?.setFloatValues(progress, 0F)
            animator?.start()
        }

        /**
         * True from animateShow until a hide animation finishes, including while the panel is
         * collapsing.
         */
        val isShowing: Boolean
            get() = windowView.visibility == View.VISIBLE

        /**
         * Cancels a running animation before its values are replaced, or creates the animator and
         * registers the update listener once.
         */
        private fun ensureAnimator() {
            animator = animator?.apply {
                cancel()
            } ?: ValueAnimator().apply {
                addUpdateListener(::onAnimationUpdate)
            }
        }

        /**
         * Forwards each animated frame to applyProgress.
         */
        private fun onAnimationUpdate(animator: ValueAnimator) {
            val progress = animator.animatedValue as Float
            applyProgress(progress)
        }

        // Slides the content in from the top and fades the window; hides it once fully collapsed
        private fun applyProgress(progress: Float) {
            // Skips the view updates when the value hasn't changed.
            if (this.progress != progress) {
                // The panel moves up by its own height times the part still hidden; for example,
                // with a height of 400 and progress 0.25 it sits at -300.
                contentView.translationY = -contentView.measuredHeight * (1F - progress)
                windowView.alpha = progress
            }
            // Only a move from above 0 down to 0 counts as a finished hide, so a hide started at
            // progress 0 (never shown) neither sets GONE nor calls onHide.
            if (this.progress > 0 && progress == 0F) {
                windowView.visibility = View.GONE
                onHide?.invoke()
            }
            // Stored last so that the two checks above compare against the previous frame.
            this.progress = progress
        }

    }

    /**
     * Form-encoded POST that returns one page of the user's applied courses or series.
     */
    private interface ApiService {

        @POST("api/mg/content/course/userJoinList")
        @FormUrlEncoded
        fun getUserJoinList(@Field("pageIndex") pageIndex: String, @Field("sortType") sortType: String, @Field("isSeries") isSeries: String): ResultCall<MyCourseApplyReceive>

    }

    /**
     * Keeps separate rows, page indexes and "has more" flags for the course tab and the series
     * tab, and shows only the tab selected by tabMode.
     */
    class ApplyAdapter : CourseListAdapter() {

        companion object {
            /**
             * These values also serve as item view types, because getItemType returns tabMode.
             */
            const val TAB_MODE_COURSE = 1
            const val TAB_MODE_SERIES = 2
        }

        /**
         * Reassigning tabMode to itself re-runs its setter, so the footer follows the flag
         * whenever it changes.
         */
        var hasMoreCourses: Boolean = false
            set(value) {
                field = value
                tabMode = tabMode
            }

        var hasMoreSeries: Boolean = false
            set(value) {
                field = value
                tabMode = tabMode
            }

        // The footer is shown when the flag of the current tab is set
        var tabMode: Int = TAB_MODE_COURSE
            set(value) {
                field = value
                if (value == TAB_MODE_SERIES) {
                    if (hasMoreSeries) {
                        setHasFooter(true)
                        // Resets the footer's loading state whenever the footer is turned on,
                        // including when it was already showing.
                        resetFooterLoading()
                    } else {
                        setHasFooter(false)
                    }
                } else {
                    if (hasMoreCourses) {
                        setHasFooter(true)
                        resetFooterLoading()
                    } else {
                        setHasFooter(false)
                    }
                }
            }

        /**
         * Next page index of the course tab; it starts at "0" and is replaced from each successful
         * response's nextPageIndex.
         */
        var pageIndex: String = "0"

        val courses = mutableListOf<MyCourseApplyCourse>()

        var seriesPageIndex: String = "0"

        val seriesCourses = mutableListOf<MyCourseApplyCourse>()

        /**
         * Counts only the current tab's rows; loadData and updateEmptyState use it to choose the
         * loading and empty views.
         */
        override fun getDataCount(): Int {
            return if (tabMode == TAB_MODE_COURSE) {
                courses.size
            } else {
                seriesCourses.size
            }
        }

        /**
         * Every row gets the tab as its type, so rows of the two tabs never share view holders.
         */
        override fun getItemType(position: Int): Int {
            return tabMode
        }

        /**
         * Chosen from tabMode rather than type; the two agree because the type is tabMode.
         */
        override fun createItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            return if (tabMode == TAB_MODE_COURSE) {
                CourseViewHolder.create(parent)
            } else {
                SeriesViewHolder.create(parent)
            }
        }

        /**
         * Binds by the holder's view type; getOrNull passes null for a position outside the list,
         * and bindCourse then shows empty fields.
         */
        override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.itemViewType) {
                TAB_MODE_COURSE -> {
                    if (holder is CourseViewHolder) {
                        holder.bindCourse(courses.getOrNull(position))
                    }
                }
                else -> {
                    if (holder is SeriesViewHolder) {
                        holder.bindCourse(seriesCourses.getOrNull(position))
                    }
                }
            }
        }

    }

    /**
     * Row for a course series: it reuses the course row layout and hides the parts that apply only
     * to single courses.
     */
    private class SeriesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        companion object {

            /**
             * The "similar" and "living" views are hidden once at creation; bindCourse never shows
             * them again.
             */
            fun create(viewGroup: ViewGroup): SeriesViewHolder {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.my_course_apply_item, viewGroup, false)
                view.findViewById<TextView>(R.id.tv_my_course_apply_item_course_similar).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_my_course_apply_item_living).visibility = View.GONE
                return SeriesViewHolder(view)
            }

        }

        /**
         * The row's current item, read when the row is clicked.
         */
        private var course: MyCourseApplyCourse? = null

        init {
            view.setOnClickListener(::onItemClicked)
        }

        /**
         * Opens the link in the bound item's command content.
         */
        private fun onItemClicked(view: View) {
            val context = itemView.context
            WebUrlUtil.openLink(context, course?.command?.content)
        }

        /**
         * The name line is cleared, and the lesson count falls back to 0 when courseNum is
         * missing.
         */
        @SuppressLint("SetTextI18n")
        fun bindCourse(course: MyCourseApplyCourse?) {
            this.course = course
            itemView.findViewById<ILImageView>(R.id.iv_my_course_apply_item_image).loadUrl(course?.imageUrl)
            itemView.findViewById<TextView>(R.id.tv_my_course_apply_item_course_title).text = course?.title
            itemView.findViewById<TextView>(R.id.tv_my_course_apply_item_course_name).text = null
            itemView.findViewById<TextView>(R.id.tv_my_course_apply_item_course_popular).text = "共有${course?.courseNum ?: 0}节课"
        }

    }

    /**
     * Row for a single course with teacher, popularity, an optional "similar" link and a
     * live/start-time line.
     */
    private class CourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        companion object {

            fun create(viewGroup: ViewGroup): CourseViewHolder {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.my_course_apply_item, viewGroup, false)
                return CourseViewHolder(view)
            }

        }

        private var course: MyCourseApplyCourse? = null

        /**
         * Listeners are set once per holder and read whatever course was bound last.
         */
        init {
            view.setOnClickListener(::onItemClicked)
            view.findViewById<TextView>(R.id.tv_my_course_apply_item_course_similar).setOnClickListener(::onSimilarClicked)
        }

        private fun onItemClicked(view: View) {
            val context = itemView.context
            WebUrlUtil.openLink(context, course?.command?.content)
        }

        /**
         * Opens the link of the related "similar" entry.
         */
        private fun onSimilarClicked(view: View) {
            val context = itemView.context
            WebUrlUtil.openLink(context, course?.similar?.command?.content)
        }

        /**
         * The popularity text shows an empty number when pv is missing.
         */
        @SuppressLint("SetTextI18n")
        fun bindCourse(course: MyCourseApplyCourse?) {
            this.course = course
            itemView.findViewById<ILImageView>(R.id.iv_my_course_apply_item_image).loadUrl(course?.imageUrl)
            itemView.findViewById<TextView>(R.id.tv_my_course_apply_item_course_title).text = course?.title
            itemView.findViewById<TextView>(R.id.tv_my_course_apply_item_course_name).text = course?.teacher
            itemView.findViewById<TextView>(R.id.tv_my_course_apply_item_course_popular).text = "${course?.pv ?: ""}人气"
            // The "similar" link appears only when the course has a similar entry.
            itemView.findViewById<TextView>(R.id.tv_my_course_apply_item_course_similar).visibility = if (course?.similar != null) View.VISIBLE else View.GONE
            // A missing endTimestamp counts as "0", which shows the live line; any other end time
            // hides it.
            if ((course?.endTimestamp ?: "0") == "0") {
                itemView.findViewById<LinearLayout>(R.id.ll_my_course_apply_item_living).visibility = View.VISIBLE
                // TimeUtils builds the start-time text from startTimestamp and is also given the
                // row's live icon.
                itemView.findViewById<TextView>(R.id.tv_my_course_apply_item_living).text = TimeUtils.getStartTimeText(course?.startTimestamp, itemView.findViewById<ImageView>(R.id.iv_my_course_apply_item_living))
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_my_course_apply_item_living).visibility = View.GONE
            }
        }

    }

}
