/*
 * Shows a full-screen dialog over a blurred capture of the screen behind it, pages through course
 * share cards in a ViewPager, and shares the selected card to a share channel or saves its image
 * to the album. onCreate builds the background and wires the buttons, then fills cardData in one
 * of two ways: locally from shareBean, or from the share-card endpoint. Either way it builds a
 * CardPagerAdapter, applies page 0's texts and hides the loading layout. cardData and pagerAdapter
 * are the shared state that the title, page and share methods read, so the share buttons do
 * nothing until both are set. On dismissal the pending request and the panel animation are
 * cancelled, and each dismiss() call posts an H5CallBackEvent with isDestroy set to true.
 */
package com.pririfen.seller.dvdbusiness.share.panel

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.http.call.ResultCall
import app.http.call.ResultCallback
import app.http.call.createService
import com.pririfen.common.dvdhttp.bean.DVDFailureResult
import com.pririfen.common.dvdutils.ResourceUtils
import com.pririfen.common.dvdutils.ScreenUtils
import com.pririfen.common.dvdutils.ToastUtils
import com.pririfen.dvdimageloader.ILImageView
import com.pririfen.seller.R
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareBean
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareCardData
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareCardReceive
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent
import com.pririfen.seller.global.EssentialManager
import com.pririfen.seller.httpV3.download.DownloadException
import com.pririfen.seller.httpV3.download.DownloadHelper
import com.pririfen.seller.httpV3.download.DownloadTask
import com.pririfen.seller.httpV3.download.ImageDownloadListener
import com.pririfen.seller.log.LogConstant
import com.pririfen.seller.log.LogUtil
import com.pririfen.seller.media.image.ShareLogBuilder
import com.pririfen.seller.media.image.bitmap.CardImageUtils
import com.pririfen.seller.share.model.ShareResultListener
import com.pririfen.seller.util.getStatusBarHeight
import com.pririfen.seller.util.setLightStatusBar
import com.pririfen.seller.util.setStatusBarColor
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout
import com.pririfen.seller.util.text.SpannableBuilder
import com.pririfen.seller.view.AspectRatioLayout
import com.pririfen.service.dvdaccount.AccountManager
import com.pririfen.service.dvdshare.ShareClient
import com.pririfen.service.dvdshare.ShareFactory
import com.pririfen.service.dvdshare.model.ShareCallback
import org.greenrobot.eventbus.EventBus
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 课程分享卡片 dialog
 */
class CourseShareCardDialog(
        context: Context,
        private val shareBean: CourseShareBean,
        private val callback: ShareResultListener?,
        private var shareCallback: ShareCallback?
) : Dialog(context, R.style.CourseShareCard) {

    /**
     * Retrofit-style service built from the dialog's context; it is used only for the single
     * share-card request in onCreate.
     */
    private val api = context.createService(ShareCardApi::class.java)
    /**
     * Created on the first toggle tap, so it stays null if the panel is never toggled; cleanup
     * therefore reaches it through a safe call.
     */
    private var bottomToggle: CardBottomToggle? = null
    /**
     * Stays null until the local path or a successful response assigns it; shareCurrentCard
     * returns early while it is null.
     */
    var cardData: CourseShareCardData? = null

    /**
     * Replaced by a new adapter each time card data arrives; the page listener and
     * shareCurrentCard read its isCodeShown flag.
     */
    var pagerAdapter: CardPagerAdapter? = null
    /**
     * Kept so that dismissal can cancel an in-flight request; it stays null on the local path.
     */
    var shareCardCall: ResultCall<CourseShareCardReceive>? = null
        private set

    /**
     * Form-encoded POST that sends only the courseId field.
     */
    interface ShareCardApi {
        @FormUrlEncoded
        @POST("api/mg/content/course/shareCard")
        fun requestShareCard(@Field("courseId") courseId: String): ResultCall<CourseShareCardReceive>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置模糊背景
        val scaleBitmap = CardImageUtils.captureDecorView()
        var blurMap: Bitmap? = null
        val version = Build.VERSION.SDK_INT

        scaleBitmap?.let {
            // Both branches scale the capture to a fixed 375 by 650 dp before blurring. On API 17
            // and above they call blurBitmap with radius 25; below that they call fastBlur with a
            // radius of 20 dp converted to pixels.
            blurMap = if (version >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val bitmap = CardImageUtils.scaleBitmap(it, ScreenUtils.dpToPx(375f), ScreenUtils.dpToPx(650f))
                CardImageUtils.blurBitmap(EssentialManager.getContext(), bitmap, 25f)
            } else {
                val bitmap = CardImageUtils.scaleBitmap(it, ScreenUtils.dpToPx(375f), ScreenUtils.dpToPx(650f))
                CardImageUtils.fastBlur(bitmap, ScreenUtils.dpToPx(20f).toInt(), false)
            }
        }

        val window: Window? = this.window
        window?.let {
            blurMap?.let { bitmap ->
                it.setBackgroundDrawable(BitmapDrawable(context.resources, bitmap))
            }
        }
        // The capture is recycled once the blur step has run; nothing later in onCreate reads it.
        scaleBitmap?.recycle()

        // The transparent status bar with light-status-bar mode is applied only on API 23 and
        // above. The outer Lollipop check adds no extra condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(Color.TRANSPARENT)
                window.setLightStatusBar(true)
            }
        }

        setContentView(R.layout.course_share_card)
        // The card container's top margin is increased by the status bar height so it sits below
        // the transparent status bar. Reassigning the params makes the new margin take effect.
        findViewById<RelativeLayout>(R.id.rl_course_share_card).layoutParams.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.topMargin += context.getStatusBarHeight()
                findViewById<RelativeLayout>(R.id.rl_course_share_card).layoutParams = it
            }
        }
        findViewById<ImageView>(R.id.iv_course_share_card_toggle).setOnClickListener {
            toggleBottomPanel(it)
        }

        findViewById<LinearLayout>(R.id.ll_course_share_card_wx).setOnClickListener {
            onWeChatClick(it)
        }

        findViewById<LinearLayout>(R.id.ll_course_share_card_wx_friend).setOnClickListener {
            onWeChatFriendClick(it)
        }

        findViewById<LinearLayout>(R.id.ll_course_share_card_download).setOnClickListener {
            onDownloadClick(it)
        }

        findViewById<TextView>(R.id.tv_course_share_card_cancel).setOnClickListener {
            onCancelClick(it)
        }

        // 负间距让相邻分页露出一部分
        findViewById<ViewPager>(R.id.vp_course_share_card_content).pageMargin = -ScreenUtils.dpToPx(84f)
        // Page 0 shows the free-coupon texts and hides the download button only when the adapter
        // has a code page. Every other case shows the course-card texts, because the code page can
        // only be at position 0.
        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> if (pagerAdapter?.isCodeShown == true) {
                        showFreeCouponTexts()
                    } else {
                        showCourseCardTexts()
                    }
                    1 -> showCourseCardTexts()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        }
        findViewById<ViewPager>(R.id.vp_course_share_card_content).addOnPageChangeListener(pageChangeListener)
        findViewById<SimpleLoadingLayout>(R.id.sll_course_share_card_loading).visibility = View.VISIBLE
        // Local path, taken when there is no course id or when fromPage is 4. cardData then holds
        // only shareBean.imageUrl: listenCodeInfo is null, so the adapter has one image page, and
        // course is null, so updateTitleTexts keeps the default titles.
        if (shareBean.courseId.isNullOrEmpty() || shareBean.fromPage.toInt() == 4) {
            cardData = CourseShareCardData()
            cardData!!.imgUrl = shareBean.imageUrl
            updateTitleTexts()
            pagerAdapter = CardPagerAdapter()
            findViewById<ViewPager>(R.id.vp_course_share_card_content).adapter = pagerAdapter
            // The adapter's notifyDataSetChanged override also recomputes isCodeShown from the
            // current cardData.
            findViewById<ViewPager>(R.id.vp_course_share_card_content).adapter?.notifyDataSetChanged()
            // ViewPager does not report the initial page when an adapter is attached, so the
            // listener is invoked directly to set page 0's texts.
            pageChangeListener.onPageSelected(0)
            callback?.onSuccess()
            findViewById<SimpleLoadingLayout>(R.id.sll_course_share_card_loading).visibility = View.GONE
        } else {
            // orEmpty only satisfies the non-null parameter; this branch runs only when courseId
            // is non-empty.
            shareCardCall = api.requestShareCard(shareBean.courseId.orEmpty())
            shareCardCall!!.enqueue(object : ResultCallback<CourseShareCardReceive> {
                override fun onFailure(call: ResultCall<CourseShareCardReceive>, failure: DVDFailureResult<CourseShareCardReceive>) {
                    // A cancelled call (dismissal cancels it) skips the toast, but the listener is
                    // still told about the failure and the loader is still hidden.
                    if (!call.isCanceled()) {
                        ToastUtils.showShort(failure.errorMsg)
                    }
                    callback?.onFailure()
                    findViewById<SimpleLoadingLayout>(R.id.sll_course_share_card_loading).visibility = View.GONE
                }

                override fun onSuccess(call: ResultCall<CourseShareCardReceive>, result: CourseShareCardReceive) {
                    cardData = result.data
                    updateTitleTexts()
                    pagerAdapter = CardPagerAdapter()
                    findViewById<ViewPager>(R.id.vp_course_share_card_content).adapter = pagerAdapter
                    findViewById<ViewPager>(R.id.vp_course_share_card_content).adapter?.notifyDataSetChanged()
                    pageChangeListener.onPageSelected(0)
                    callback?.onSuccess()
                    findViewById<SimpleLoadingLayout>(R.id.sll_course_share_card_loading).visibility = View.GONE
                }
            })
        }

        setOnDismissListener { dialog ->
            onDismissCleanup(dialog)
        }
    }

    /**
     * Starts from the default title and subtitle and overrides them by course type. Type "1" and
     * unknown types keep the defaults. Type "2" changes both texts only for invited visitors. Type
     * "3" changes only the title, and only when ticket is "1". Example: type "2" with income 10
     * gives "分享至少赚" followed by a theme-coloured "10元"; a missing income leaves only "元".
     */
    private fun updateTitleTexts() {
        val type = cardData?.course?.type ?: ""
        var title: CharSequence = "分享知识，共同成长"
        var subTitle = "快邀请好友也来一起学习吧~"
        when (type) {
            "1" -> {
            }
            "2" -> {
                if (AccountManager.getInstance().isInvitedVisitor) {
                    val color = ResourceUtils.getColor(R.color.theme_text_color)
                    title = SpannableBuilder().apply {
                        appendText("分享至少赚")
                        appendColoredText("${cardData?.course?.income ?: ""}元", color)
                    }.build()
                    subTitle = "好友通过您的分享报名课程，你就能获得返现"
                }
            }
            "3" -> {
                if (cardData?.ticket == "1") {
                    val code = cardData?.course?.code ?: ""
                    val color = ResourceUtils.getColor(R.color.theme_text_color)
                    title = SpannableBuilder().apply {
                        appendText("课程邀请码：")
                        appendColoredText(code, color)
                    }.build()
                }
            }
        }

        findViewById<TextView>(R.id.tv_course_share_card_title).text = title
        findViewById<TextView>(R.id.tv_course_share_card_sub_title).text = subTitle
    }

    private fun showCourseCardTexts() {
        findViewById<TextView>(R.id.tv_course_share_card_type_name).setText("课程分享卡")
        findViewById<TextView>(R.id.tv_course_share_card_share_title).setText("分享课程分享卡给好友")
        findViewById<LinearLayout>(R.id.ll_course_share_card_download).visibility = View.VISIBLE
    }

    private fun showFreeCouponTexts() {
        findViewById<TextView>(R.id.tv_course_share_card_type_name).setText("免费听课券")
        findViewById<TextView>(R.id.tv_course_share_card_share_title).setText("分享听课券给非会员好友，一起来学习")
        findViewById<LinearLayout>(R.id.ll_course_share_card_download).visibility = View.GONE
    }

    /**
     * Builds the toggle lazily from the bottom panel and the toggle button, then flips direction
     * based on the toggle's own expanded flag.
     */
    private fun toggleBottomPanel(toggle: View) {
        bottomToggle = bottomToggle
                ?: CardBottomToggle(findViewById<LinearLayout>(R.id.ll_course_share_card_bottom), findViewById<ImageView>(R.id.iv_course_share_card_toggle))
        bottomToggle!!.run {
            if (isExpanded) {
                collapse()
            } else {
                expand()
            }
        }
    }

    /**
     * Shares through channel 4 and posts platform type "1" with isDestroy false; the event is
     * posted regardless of whether a share ran.
     */
    private fun onWeChatClick(view: View) {
        shareCurrentCard(4)
        postShareEvent("1", false)
    }

    /**
     * Same flow as the other WeChat button, but with channel 5 and platform type "0".
     */
    private fun onWeChatFriendClick(view: View) {
        shareCurrentCard(5)
        postShareEvent("0", false)
    }

    /**
     * Both data paths can set imgUrl; a missing URL makes the tap do nothing.
     */
    private fun onDownloadClick(view: View) {
        cardData?.imgUrl?.let { downloadShareImage(it) }
    }

    private fun onCancelClick(view: View) {
        cancel()
    }

    /**
     * Cancels the pending card request (whose failure callback then skips its toast) and stops any
     * running panel animation.
     */
    private fun onDismissCleanup(dialog: DialogInterface?) {
        shareCardCall?.cancel()
        bottomToggle?.cancelAnimation()
    }

    /**
     * The event with an empty platform type and isDestroy true is posted after the base dismiss
     * has run.
     */
    override fun dismiss() {
        super.dismiss()
        postShareEvent("", true)
    }

    /**
     * Posts on the default EventBus, so every subscriber registered for H5CallBackEvent receives
     * it.
     */
    private fun postShareEvent(sharePlatformType: String, isDestroy: Boolean) {
        val h5CallBackEvent = H5CallBackEvent()
        h5CallBackEvent.sharePlatformType = sharePlatformType
        h5CallBackEvent.isDestroy = isDestroy
        EventBus.getDefault().post(h5CallBackEvent)
    }

    /**
     * Shows one or two pages. When listenCodeInfo.isSet is "1" there is a listen-code page at
     * position 0 followed by the image page; otherwise there is only the image page.
     */
    inner class CardPagerAdapter : PagerAdapter() {
        var isCodeShown = false
            private set

        /**
         * The flag is read from cardData at construction, which is why the dialog assigns cardData
         * before creating the adapter.
         */
        init {
            refreshCodeFlag()
        }

        private fun refreshCodeFlag() {
            isCodeShown = cardData?.listenCodeInfo?.isSet == "1"
        }

        override fun getCount(): Int {
            return if (isCodeShown) 2 else 1
        }

        /**
         * Each page's key object is its own view, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(container.context)
            val view = when {
                // With two pages, position 0 gets the code view and position 1 gets the image
                // view; with one page, position 0 gets the image view.
                position == 0 && isCodeShown -> createCodeView(inflater, container)
                else -> createImageView(inflater, container)
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Besides the base notification, re-reads isCodeShown so that getCount follows the current
         * cardData.
         */
        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            refreshCodeFlag()
        }

        private fun createCodeView(inflater: LayoutInflater, group: ViewGroup): View {
            val codeView = inflater.inflate(R.layout.course_share_card_code, group, false)

            val headView = codeView.findViewById<ILImageView>(R.id.iv_course_share_card_code_head)
            val nameView = codeView.findViewById<TextView>(R.id.iv_course_share_card_code_name)
            val codeImgView = codeView.findViewById<ILImageView>(R.id.iv_course_share_card_code_img)

            val code = cardData?.listenCodeInfo
            // Falls back to the account's head image when listenCodeInfo or its imageUrl is null.
            // The name text is two lines: the user's nickname2, then a fixed phrase.
            headView.loadUrl(code?.imageUrl ?: AccountManager.getInstance().userModel.headImage)
            nameView.text = "${AccountManager.getInstance().userModel.nickname2}\n${"送你一节大咖课"}"
            codeImgView.loadUrl(code?.listenCodeImg)
            return codeView
        }

        private fun createImageView(inflater: LayoutInflater, group: ViewGroup): View {
            val imgView = inflater.inflate(R.layout.course_share_card_image, group, false)

            val img = imgView.findViewById<ILImageView>(R.id.iv_course_share_card_image)
            val aspect = imgView.findViewById<AspectRatioLayout>(R.id.arl_course_share_card_image)
            // The listener resizes the page's AspectRatioLayout to match the loaded bitmap; a null
            // imgUrl passes a null Uri.
            img.loadWithListener(cardData?.imgUrl?.let { Uri.parse(it) }, ImageAspectListener(this@CourseShareCardDialog, aspect))
            return imgView
        }

        inner class ImageAspectListener constructor(private val dialog: CourseShareCardDialog,
                                                    private val layout: AspectRatioLayout)
            : ILImageView.LoadListener {

            override fun onStart(url: String?) {
            }

            /**
             * Ignores a null bitmap or a dialog that is no longer showing. The ratio is width over
             * height, so a 750 by 1334 bitmap gives about 0.562. Hiding the layout and showing it
             * again makes it lay out again with the new ratio.
             */
            override fun onSuccess(bitmap: Bitmap?, url: String?) {
                bitmap ?: return

                if (!dialog.isShowing) return

                val aspectRatio = bitmap.width.toFloat() / bitmap.height
                layout.setAspectRatio(aspectRatio)
                layout.visibility = View.GONE
                layout.visibility = View.VISIBLE
            }

            override fun onError(exception: Exception?, url: String?) {
            }
        }
    }

    /**
     * Animates the bottom panel's top margin from a progress value and keeps the toggle button's
     * selected state in step with the margin.
     */
    class CardBottomToggle(view: View, private val statusView: View) {
        private var expanded = false
        private var animator: ValueAnimator? = null

        /**
         * Margin floor of minus 25 dp; the computed margin is never above this value.
         */
        private val collapsedMargin = -ScreenUtils.dpToPx(25f).toInt()

        // 按动画进度调整底部面板的上边距，并同步切换按钮的选中状态
        private val updateListener = ValueAnimator.AnimatorUpdateListener {
            // Worked example for a 300 px panel with collapsedMargin at -75 px. At progress 0.5,
            // height is -150 and the margin is -150, so the button is unselected. At progress 0.1,
            // height is -30 and the margin is clamped to -75, so the button is selected. When
            // height equals collapsedMargin, the first branch wins and the button is unselected.
            val progress = it.animatedValue as Float
            val params = view.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                val height = -(view.measuredHeight * progress).toInt()
                val margin = Math.min(height, collapsedMargin)
                // requestLayout runs only when the margin actually changes, so frames clamped at
                // collapsedMargin cost no layout pass.
                if (margin != params.topMargin) {
                    params.topMargin = margin
                    view.requestLayout()
                }

                when (margin) {
                    height -> statusView.isSelected = false
                    collapsedMargin -> statusView.isSelected = true
                }
            }
        }

        val isExpanded: Boolean get() = expanded

        /**
         * Runs progress from 1 to 0 over 500 ms, which ends at collapsedMargin with the button
         * selected. The flag flips immediately, so a second tap during the animation goes the
         * opposite way.
         */
        fun expand() {
            cancelAnimation()
            animator = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 500
                addUpdateListener(updateListener)
                start()
            }
            expanded = true
        }

        /**
         * Removing the listeners as well keeps a cancelled animator from moving the panel again.
         */
        fun cancelAnimation() {
            animator?.cancel()
            animator?.removeAllUpdateListeners()
        }

        /**
         * Runs progress from 0 to 1 over 500 ms, which ends with a margin equal to minus the
         * panel's measured height and the button unselected.
         */
        fun collapse() {
            cancelAnimation()
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                addUpdateListener(updateListener)
                start()
            }
            expanded = false
        }
    }

    /**
     * 分享当前所选分页
     *
     * 当当前分页为 code 页同时当前分页可获取到数据，则分享听课券链接
     *
     * @param channel 具体渠道
     */
    private fun shareCurrentCard(channel: Int) {
        // Does nothing until both the card data and the adapter exist. It picks the listen-code
        // link share only for position 0 when a code page exists; every other case shares the
        // image.
        cardData ?: return
        val adapter = pagerAdapter ?: return
        when (findViewById<ViewPager>(R.id.vp_course_share_card_content).currentItem) {
            0 -> when {
                adapter.isCodeShown -> shareListenCard(channel)
                else -> shareImageCard(channel)
            }
            else -> shareImageCard(channel)
        }
    }

    /**
     * 分享听课券链接
     *
     * @param channel 分享渠道
     */
    private fun shareListenCard(channel: Int) {
        // Any null title, description, image or link from listenCodeInfo is passed to the content
        // factory as it is.
        val listenCodeInfo = cardData ?: return
        val title = listenCodeInfo.listenCodeInfo?.title
        val desc = listenCodeInfo.listenCodeInfo?.desc
        val imgUrl = listenCodeInfo.listenCodeInfo?.imageUrl
        val link = listenCodeInfo.listenCodeInfo?.link

        val content = ShareFactory.createContent(title, desc, imgUrl, link)
        val shareClient = ShareClient.create()
        shareClient.setListener(shareCallback)
        shareClient.share(content, channel)
    }

    /**
     * 分享图片
     *
     * @param channel 分享渠道
     */
    private fun shareImageCard(channel: Int) {
        // Returns before building the log when there is no image URL. The log's source comes from
        // fromPage and its URL from h5Url, and the pre-share log is recorded after the share call.
        val imgUrl = cardData?.imgUrl ?: return
        val shareLog = ShareLogBuilder().apply {
            setShareSource(getShareSource(shareBean.fromPage))
            setSourceUrl(shareBean.h5Url)
        }.build()

        val content = ShareFactory.createImageContent(imgUrl)
        val shareClient = ShareClient.create()
        shareClient.setShareType(2)
        shareClient.setListener(shareCallback)
        shareClient.share(content, channel)
        LogUtil.logPreShare(shareLog, channel)
    }

    /**
     * Passes the image URL and a fresh DownloadCallback to the download helper.
     */
    private fun downloadShareImage(imgUrl: String) {
        DownloadHelper.saveImageToAlbum(imgUrl, DownloadCallback())
    }

    /**
     * Both outcomes run the base listener's handling first and then the same completion hook.
     */
    class DownloadCallback : ImageDownloadListener() {
        override fun onFileDownloadFailed(exception: DownloadException) {
            super.onFileDownloadFailed(exception)

            onDownloadFinished()
        }

        override fun onFileDownloadSuccess(downloadParts: Array<DownloadTask>) {
            super.onFileDownloadSuccess(downloadParts)

            onDownloadFinished()
        }

        private fun onDownloadFinished() {
        }
    }

    /* 获取打点分享来源 */
    private fun getShareSource(page: Byte): String? = when (page.toInt()) {
        // Any other fromPage, including 4 from the local path, yields null, so the share log
        // carries no source.
        1 -> LogConstant.SHARE_SOURCE_COURSE_INTRODUCTION
        2 -> LogConstant.SHARE_SOURCE_COURSE_LIVE_ROOM
        else -> null
    }
}
