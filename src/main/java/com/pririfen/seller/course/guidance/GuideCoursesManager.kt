/*
 * Loads the guide questions and lays them out as rows of one flat list, with row 0 kept for the
 * header. After a load or a status change, recalculateRanges gives each question a [start, end)
 * span: the question row, an optional hint row, and then course rows when the status is "1". The
 * position lookups read those spans. Requests are kept in currentCall and questionCalls, so a
 * newer request cancels the older one and cancelAll can stop them all.
 */
package com.pririfen.seller.course.guidance

import android.content.Context
import app.http.call.ResultCall
import app.http.call.ResultCallback
import app.http.call.createService
import com.pririfen.common.dvdhttp.bean.DVDFailureResult
import com.pririfen.common.dvdutils.ToastUtils
import com.pririfen.seller.course.guidance.bean.GuideCoursesData
import com.pririfen.seller.course.guidance.bean.GuideCoursesReceive
import com.pririfen.seller.course.guidance.bean.GuidedCourse
import com.pririfen.seller.course.guidance.bean.GuidedCourseQuestion
import com.pririfen.seller.httpV3.model.FinalApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class GuideCoursesManager(private val context: Context) {
    private val api: GuideCoursesApi = context.createService(GuideCoursesApi::class.java)

    /**
     * Null until the first successful load, and replaced whole on each later success.
     */
    var guideCoursesData: GuideCoursesData? = null
    var successListener: ((GuideCoursesManager) -> Unit)? = null
    var failureListener: ((GuideCoursesManager, result: DVDFailureResult<*>) -> Unit)? = null
    var currentCall: ResultCall<*>? = null
    /**
     * Holds the latest submit call for each question id; entries are replaced here but never
     * removed.
     */
    val questionCalls: MutableMap<String, ResultCall<*>> = LinkedHashMap()

    // 按问题状态依次计算每个问题在列表中的位置区间，位置 0 留给列表头
    private fun recalculateRanges() {
        // The spans leave no gaps, because each span's second value is where the next question
        // starts.
        var min = 1
        guideCoursesData?.questionList?.also { questionList ->
            questionList.forEach {
                val old = min
                ++min
                if (it.status == "0") {
                    ++min
                    it._range = Pair(old, min)
                } else if (it.status == "1") {
                    ++min
                    // For example, a question at 1 with 3 courses gets (1,6): question at 1, hint
                    // at 2 and courses at 3 to 5. The next question then starts at 6.
                    it._range = Pair(old, min + (it.courseList?.size ?: 0))
                    min += it.courseList?.size ?: 0
                } else {
                    // Any other status, including "-1" or null, uses only the question row.
                    it._range = Pair(old, min)
                }
            }
        }
    }

    /**
     * 提交填写
     *
     * @param question 问题对象实例。
     * @param status 问题的填写状态。
     *
     * @return 返回问题状态变更后，计算出的问题的最新位置
     */
    fun submitStatus(question: GuidedCourseQuestion, status: String): Pair<Int, Int> {
        // 根据问题提交状态
        val call = api.submitCheck(question.id ?: "NAN", status)

        // Cancels an earlier submit for the same question that is still active. Questions with a
        // null id share the "NAN" key, so they cancel each other's calls.
        questionCalls[question.id ?: "NAN"].let {
            if (it?.isCanceled() == true) {
                null
            } else {
                it
            }
        }?.cancel()
        questionCalls[question.id ?: "NAN"] = call

        // The status and layout change locally at once, and the callback only reports failures.
        call.enqueue(QuestionSubmitCallback())
        // 设置状态
        question.status = status
        // 重新计算排号
        recalculateRanges()
        // This span is current only if the question is in the loaded list, because
        // recalculateRanges walks that list.
        return question._range
    }

    /**
     * 返回列表位置对应的条目类型：-2 列表头，-3 问题，-4/-5 提示语句，
     * -7 第一个课程，-8 最后一个课程，-6 其他课程，-1 无对应条目。
     */
    fun getPositionState(position: Int): Int {
        // fold keeps the first matching span. With a span of (1,6) and status "1": 1 gives -3, 2
        // gives -4, 3 gives -7, 4 gives -6 and 5 gives -8.
        return when {
            position == 0 -> -2    // 列表头
            guideCoursesData == null || guideCoursesData?.questionList == null -> -1
            else -> {
                guideCoursesData?.questionList?.fold(-1) { old, cur ->
                    when {
                        old != -1 -> old
                        // 问题位置
                        position == cur._range.first -> -3
                        // 说明语句位置
                        position == cur._range.first + 1 && position < cur._range.second -> {
                            // A "-1" question's span ends at first+1, so it never reaches this
                            // branch. A status "1" question with no courses still gets a hint row.
                            if (cur.status == "1") {
                                -4
                            } else if (cur.status == "0") {
                                -5
                            } else {
                                -5
                            }
                        }
                        // 课程位置
                        position > cur._range.first + 1 && position < cur._range.second -> {
                            // When there is only one course, first+2 equals second-1, and the row
                            // is reported as -7.
                            if (position == cur._range.first + 2) {
                                -7
                            } else if (position == cur._range.second - 1) {
                                -8
                            } else {
                                -6
                            }
                        }
                        else -> old
                    }
                } ?: -1
            }
        }
    }

    fun getHintText(position: Int): String? {
        return when (getPositionState(position)) {
            -5 -> "宝妈厉害啦~羡慕你没有遇到这个问题！"
            -4 -> "遇到这个问题的宝妈可以听："
            else -> null
        }
    }

    fun loadCourses() {
        currentCall?.cancel()

        val call = api.teacherGuide()
        this.currentCall = call

        call.enqueue(object : ResultCallback<GuideCoursesReceive> {
            override fun onSuccess(call: ResultCall<GuideCoursesReceive>, result: GuideCoursesReceive) {
                guideCoursesData = result.data
                // The spans must be rebuilt before the listener runs, because every position
                // lookup reads them.
                this@GuideCoursesManager.recalculateRanges()

                this@GuideCoursesManager.successListener?.invoke(this@GuideCoursesManager)
            }

            override fun onFailure(call: ResultCall<GuideCoursesReceive>, failure: DVDFailureResult<GuideCoursesReceive>) {
                this@GuideCoursesManager.failureListener?.invoke(this@GuideCoursesManager, failure)
            }
        })
    }

    /**
     * Returns the last span's end plus one, so (6,7) gives 8. Returns 0 when there is no data or
     * the list is empty.
     */
    fun getNextQuestionNumber() = guideCoursesData?.questionList?.lastOrNull()?.let { it._range.second + 1 } ?: 0

    fun findCourseAt(position: Int): GuidedCourse? {
        var rc = null as GuidedCourse?
        guideCoursesData?.questionList?.forEach { q ->
            if (rc == null && position >= q._range.first + 2 && position < q._range.second) {
                // The course index is the offset past the question and hint rows, so position 4 in
                // span (1,6) gives index 1.
                rc = q.courseList?.getOrNull(position - q._range.first - 2)
            }
        }
        return rc
    }

    fun findQuestionAt(position: Int): GuidedCourseQuestion? {
        var rc = null as GuidedCourseQuestion?
        guideCoursesData?.questionList?.forEach { q ->
            if (rc == null && position == q._range.first) {
                rc = q
            }
        }
        return rc
    }

    /**
     * Cancels the list request and every submit not already canceled, and leaves the data and
     * listeners in place.
     */
    fun cancelAll() {
        currentCall?.cancel()
        questionCalls.forEach { (_, call) ->
            if (!call.isCanceled()) {
                call.cancel()
            }
        }
    }

    /**
     * Ignores success and shows the server's error message as a short toast on failure.
     */
    private class QuestionSubmitCallback : ResultCallback<FinalApiResponse> {
        override fun onSuccess(call: ResultCall<FinalApiResponse>, result: FinalApiResponse) {
        }

        override fun onFailure(call: ResultCall<FinalApiResponse>, result: DVDFailureResult<FinalApiResponse>) {
            ToastUtils.showShort(result.errorMsg)
        }
    }

    /**
     * teacherGuide posts with no body, and submitCheck posts question_id and status as form
     * fields.
     */
    private interface GuideCoursesApi {
        @POST("api/mg/content/course/teacher_guide")
        fun teacherGuide(): ResultCall<GuideCoursesReceive>

        @FormUrlEncoded
        @POST("api/mg/content/course/question_check_submit")
        fun submitCheck(@Field("question_id") questionId: String,
            @Field("status") status: String): ResultCall<FinalApiResponse>
    }
}
