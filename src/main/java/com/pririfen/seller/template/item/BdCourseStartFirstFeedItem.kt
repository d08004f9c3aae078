/*
 * Shows a closable feed card whose data's status field decides which of two layouts appears;
 * tapping either layout runs the data's command through feedExecutor. The close icon opens a
 * confirmation dialog on the current top activity. Confirming hides the card, marks it dismissed
 * and enqueues a POST request whose callback posts a GuideSubmittedEvent on success or toasts the
 * error message on failure. The dismissed flag is kept per bound data object, so rebinding the
 * same data keeps the card hidden while binding different data shows it again.
 */
package com.pririfen.seller.template.item

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.http.call.ResultCall
import app.http.call.ResultCallback
import app.http.call.createService
import com.pririfen.common.dvdhttp.bean.DVDFailureResult
import com.pririfen.common.dvdutils.ToastUtils
import com.pririfen.common.dvdutils.activityManager.ActivityTracker
import com.pririfen.dvdimageloader.ILImageView
import com.pririfen.seller.R
import com.pririfen.seller.course.guidance.GuideSubmittedEvent
import com.pririfen.seller.httpV3.model.FinalApiResponse
import com.pririfen.seller.template.bean.FeedBodyChildData
import com.pririfen.seller.template.bean.FeedItemBodyData
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem
import retrofit2.http.POST
import org.greenrobot.eventbus.EventBus

class BdCourseStartFirstFeedItem(context: Context) : BaseFeedItem<FeedItemBodyData>(context) {

    /**
     * Data from the last bind, compared by equality to detect new content and read for the click
     * command; before the first bind it is null, so clicks pass a null command.
     */
    private var childData: FeedBodyChildData? = null
    /**
     * Set only by a confirmed close and cleared only when unequal data is bound, so a recycled
     * rebind of equal data stays hidden.
     */
    private var dismissed = false

    init {
        setContentView(R.layout.bd_course_start_first)
        // Closing always goes through the dialog; the card is never hidden by this click directly.
        findViewById<ImageView>(R.id.iv_course_start_first_close).setOnClickListener {
            showCloseDialog()
        }
        findViewById<ILImageView>(R.id.iv_course_start_first_no_close_bg).setOnClickListener {
            feedExecutor.onCommand(childData?.command)
        }
        findViewById<RelativeLayout>(R.id.fl_course_start_first).setOnClickListener {
            feedExecutor.onCommand(childData?.command)
        }
    }

    /**
     * Rejects any template without data, so onContentBound normally sees a non-null data object.
     */
    override fun acceptContent(content: FeedItemContent, template: FeedItemBodyData): Boolean {
        return template.data != null
    }

    override fun onContentBound(content: FeedItemContent, template: FeedItemBodyData) {
        super.onContentBound(content, template)

        if (childData != template.data) {
            childData = template.data
            dismissed = false
        }
        // 设置背景色
        setContentBackgroundColor(template.bgColor)

        // Reset to visible first because a recycled view may have been hidden by an earlier bind
        // or close.
        contentView?.visibility = View.VISIBLE
        // Only the exact string "1" picks the closable layout; any other value, including a null
        // status, shows the image layout and ignores dismissed.
        if (template.data?.status == "1") {
            if (dismissed) {// 已关闭卡片，重滚动时需隐藏
                // The inner layouts keep whatever visibility the previous bind left, since the
                // whole content is gone.
                contentView?.visibility = View.GONE
            } else {
                findViewById<ILImageView>(R.id.iv_course_start_first_no_close_bg).visibility =
                        View.GONE
                findViewById<RelativeLayout>(R.id.fl_course_start_first).visibility = View.VISIBLE
            }
        } else {
            findViewById<ILImageView>(R.id.iv_course_start_first_no_close_bg).visibility =
                    View.VISIBLE
            findViewById<RelativeLayout>(R.id.fl_course_start_first).visibility = View.GONE
        }
    }

    private fun showCloseDialog() {
        // The dialog is shown on the top activity; if none exists or it is finishing, nothing
        // happens and the card stays visible.
        val topActivity = ActivityTracker.getInstance().topActivity
        if (topActivity != null && !topActivity.isFinishing) {
            CloseConfirmDialog(topActivity) {
                // The card is hidden and flagged before the request runs, so a failed request only
                // shows a toast and the card stays hidden.
                contentView?.visibility = View.GONE
                dismissed = true
                context.createService(CloseApi::class.java).close().enqueue(CloseCallback())
            }.show()
        }
    }

    /**
     * The cancel button closes without calling ok; the confirm button calls ok first, then
     * cancels.
     */
    class CloseConfirmDialog(context: Context, private val ok: (() -> Unit)?) : Dialog(context, R.style.dvd_theme_dialog) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.bd_course_start_first_dialog)

            // 取消
            findViewById<ImageView>(R.id.tv_bd_course_start_first_dialog_cancel)
                .setOnClickListener { cancel() }

            // 确定
            findViewById<TextView>(R.id.tv_bd_course_start_first_dialog_ok)
                .setOnClickListener { ok?.invoke();cancel() }
        }
    }

    private interface CloseApi {
        @POST("api/mg/content/course/close_guide")
        fun close(): ResultCall<FinalApiResponse>
    }

    private class CloseCallback : ResultCallback<FinalApiResponse> {

        override fun onSuccess(call: ResultCall<FinalApiResponse>, result: FinalApiResponse) {
            EventBus.getDefault().post(GuideSubmittedEvent())
        }

        override fun onFailure(
            call: ResultCall<FinalApiResponse>,
            failure: DVDFailureResult<FinalApiResponse>
        ) {
            ToastUtils.showShort(failure.errorMsg)
        }
    }
}
