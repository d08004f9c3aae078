/*
 * Wraps a DVDVideoView in an inflated course-player layout with a title bar, controller, seek bar
 * and gesture layer, and gates playback on the network type. On Wi-Fi it plays at once, on any
 * other active network it first shows a confirm dialog, and with no network it shows a toast.
 * initViews must run first: it wires the listeners, restores the cache of saved positions from
 * user preferences, registers with EventBus and sets initialized, and many public methods return
 * early before that or after release. Status callbacks from the video view drive the play button,
 * the loading view and the cover, and on status 2 they restore savedPosition and start any
 * deferred play. release writes the current position back into the cache under courseId.
 */
package com.pririfen.seller.course.view

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pririfen.audioplayerservice.event.NetworkChangeEvent
import com.pririfen.common.dvdutils.NetworkUtils
import com.pririfen.common.dvdutils.ToastUtils
import com.pririfen.common.dvdutils.activityManager.ActivityTracker
import com.pririfen.common.dvdutils.animation.AnimationUtils2
import com.pririfen.common.dvdutils.logger.Logger
import com.pririfen.dvdimageloader.ILImageView
import com.pririfen.seller.R
import com.pririfen.seller.course.activity.DVDThrowingScreenActivity
import com.pririfen.seller.course.gesturetest.BrightnessReader
import com.pririfen.seller.course.gesturetest.ShowChangeLayout
import com.pririfen.seller.course.gesturetest.VideoGestureRelativeLayout
import com.pririfen.seller.ui.dialog.ContentDialog
import com.pririfen.seller.ui.dialog.ContentDialogParams
import com.pririfen.seller.util.PreferenceUtil
import com.pririfen.seller.util.json.GsonUtil
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout
import com.pririfen.seller.view.AspectRatioLayout
import com.pririfen.seller.view.video.DVDVideoView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Gesture callbacks arrive from the ly_VG layout once initViews registers this view; only down,
 * horizontal scroll, its end and single tap do any work here.
 */
class DVDCourseVideoView(context: Context, attributeSet: AttributeSet?, defStyle: Int) :
    AspectRatioLayout(context, attributeSet, defStyle), VideoGestureRelativeLayout.GestureListener {

    /**
     * Both secondary constructors end in the primary one, with null attributes and style 0 as
     * defaults.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)


    // 将毫秒格式化为 mm:ss
    val time2Str: (Int) -> String = { position ->
        val s = position / 1000

        val seconds = if (s % 60 > 9) "${s % 60}" else "0${s % 60}"
        (if (s / 60 > 9) "${s / 60}" else "0${s / 60}") + ":" + seconds

    }

    /**
     * Set only at the end of initViews, and checked together with released so that guarded calls
     * touch views only between initViews and release.
     */
    private var initialized = false
    /**
     * Once true it stays true, and a second call to release returns early.
     */
    private var released = false

    /**
     * Set when play runs while the video view is in status 0 or 1, or when status 7 arrives. The
     * status listener consumes it on status 2 by calling start, and in statuses 1 and 2 it decides
     * whether the play button is selected.
     */
    private var pendingPlay = false
    /**
     * Set by showTip and never cleared here; while it is true a single tap leaves the controls as
     * they are.
     */
    private var tipShowing = false

    /**
     * True after the mobile-data dialog is shown, or after a type 1 network event stops playback;
     * a later type 2 event resumes play unless the user paused.
     */
    private var waitingForNetwork = false
    /**
     * Set by pause and cleared by play; while set it blocks both resume and network-driven
     * restarts.
     */
    private var userPaused = false

    private var dialog: ContentDialog? = null

    /**
     * Any earlier dialog is dismissed first, so the field holds at most one dialog. Only the right
     * button gets a listener here, and it calls play; the dialog is shown on the tracked top
     * activity.
     */
    private fun showPaymentDialog() {
        dialog?.dismiss()
        dialog = null

        val params = ContentDialogParams().apply {
            setContent("播放需使用流量")
            alignment = 2
            setLeftTextRes(R.string.default_cancel)
            setRightText("继续")
            setRightListener { _ ->
                play()
            }
        }
        dialog =
            params.create(ActivityTracker.getInstance().topActivity)
        dialog!!.show()
    }

    /**
     * Invoked by the orientation button; a return value of 1 selects the button, while any other
     * value or a missing callback leaves it unselected.
     */
    var onOrientationViewClicked: (() -> Int)? = null

    private fun play() {

        if (!initialized || released)
            return

        // If the view is not yet in status 3, the loading layout stays visible until the status
        // listener hides it on 3, 4 or 6.
        findViewById<DVDVideoView>(R.id.vv_course_live_video)?.start()
        if (findViewById<DVDVideoView>(R.id.vv_course_live_video)?.currentStatus != 3)
            findViewById<SimpleLoadingLayout>(R.id.ll_course_live_video_loading)?.visibility =
                View.VISIBLE
        findViewById<ImageView>(R.id.iv_course_live_video_play)?.isSelected = true

        // In status 0 or 1 this start may be too early, so pendingPlay makes the status listener
        // call start again when status 2 arrives.
        if (findViewById<DVDVideoView>(R.id.vv_course_live_video)?.currentStatus == 1 ||
            findViewById<DVDVideoView>(R.id.vv_course_live_video)?.currentStatus == 0
        )
            pendingPlay = true

        waitingForNetwork = false
        userPaused = false

        // Each call posts its own hide 3000 ms later on a new Handler bound to the calling
        // thread's looper.
        Handler().apply {
            postDelayed({
                hideControls()
            }, 3000)
        }
    }

    /**
     * Uses the same fade-out as a single tap, but runs even when the controls are already hidden
     * and always leaves controlsVisible false.
     */
    private fun hideControls() {
        AnimationUtils2.fadeOutAndHide(findViewById<RelativeLayout>(R.id.rl_title_video))

        AnimationUtils2.fadeOutAndHide(findViewById<FrameLayout>(R.id.fl_course_live_video_controller))

        controlsVisible = false
    }

    //视频暂停
    fun pause() {
        if (!initialized || released)
            return

        findViewById<DVDVideoView>(R.id.vv_course_live_video)?.pause()
        findViewById<ImageView>(R.id.iv_course_live_video_play)?.isSelected = false

        // Clearing pendingPlay stops a later status 2 from restarting playback, and userPaused
        // keeps resume and network events from restarting it until play runs again.
        pendingPlay = false
        userPaused = true
    }

    //尝试播放，检查网络是否可用
    fun tryPlay() {
        if (!initialized || released)
            return

        // On Wi-Fi it plays at once; on another active network it asks for confirmation and sets
        // waitingForNetwork, so a later type 2 network event can also start play; with no network
        // only a toast is shown.
        when {
            NetworkUtils.isWifiConnected(context) -> {
                play()
            }
            NetworkUtils.isActiveNetworkAvailable(context) -> {
                showPaymentDialog()
                waitingForNetwork = true
            }
            else -> {
                ToastUtils.showShort("网络连接失败，请检查您的网络")
            }
        }
    }

    fun release() {
        if (!initialized || released)
            return

        // Setting released first turns every guarded method into a no-op from here on.
        released = true

        val position = findViewById<DVDVideoView>(R.id.vv_course_live_video).currentPosition
        // A position is saved only when it is positive and courseId is not the literal default
        // "null". The whole cache is stored as JSON under the class's fully qualified name, the
        // same key initViews reads. Any exception is logged, and release still goes on to free the
        // view, unregister and drop the dialog.
        if (position > 0 && !TextUtils.equals("null", courseId))
            try {
                progressCache!!.savePosition(courseId, position)
                val json = GsonUtil.getGson().toJson(progressCache) ?: ""
                PreferenceUtil.putUserString(
                    context,
                    "com.pririfen.seller.course.view.DVDCourseVideoView",
                    json
                )
            } catch (e: Exception) {
                Logger.error("DVDCourseVideoView", "release", e)
            }


        findViewById<DVDVideoView>(R.id.vv_course_live_video).release()
        EventBus.getDefault().unregister(this)
        dialog?.dismiss()
        dialog = null
    }

    fun resume() {
        if (!initialized || released)
            return
        // A user pause wins over lifecycle resumes; otherwise tryPlay runs the network check
        // again.
        if (userPaused)
            return
        tryPlay()
    }

    //终止当前正在播放的视频
    fun stop() {
        if (!initialized || released)
            return

        // Unlike pause, this leaves userPaused untouched, so resume and network events can still
        // restart playback.
        findViewById<DVDVideoView>(R.id.vv_course_live_video)?.stop()
        findViewById<ImageView>(R.id.iv_course_live_video_play)?.isSelected = false
        pendingPlay = false
    }

    /**
     * Holds the last duration from the percent listener; it is zero until then, which makes
     * horizontal scrolls do nothing.
     */
    private var maxDuration: Int = 0
    /**
     * Seek bar progress captured in onDown, used as the base of a horizontal drag.
     */
    private var seekStart: Int = 0
    /**
     * Clamped result of the latest horizontal scroll, applied when the gesture ends.
     */
    private var seekTarget: Int = 0
    private var brightness: Float = 1f

    override fun onHorizontalGestureEnd(e: MotionEvent?) {
        findViewById<DVDVideoView>(R.id.vv_course_live_video).seek(seekTarget)
    }

    override fun onHorizontalScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ) {
        if (maxDuration == 0) return

        // dx is the total distance from the gesture's first event, not the per-event distance, so
        // each scroll recomputes the target from seekStart.
        val dx = e2!!.x - e1!!.x
        Log.d("DVDCourseVideoView", "onFF_REWGesture: offset $dx")
        Log.d(
            "DVDCourseVideoView",
            "onFF_REWGesture: ly_VG.getWidth()" + findViewById<VideoGestureRelativeLayout>(R.id.ly_VG).width
        )
        val w = findViewById<VideoGestureRelativeLayout>(R.id.ly_VG).width

        //快进
        if (dx > 0) {
            // The drag maps the full layout width onto the full duration. With a width of 1000 px,
            // maxDuration 600000 and seekStart 60000, a 250 px drag right gives 60000 + 0.25 ×
            // 600000 = 210000, capped at maxDuration.
            seekTarget = (seekStart + dx / w * maxDuration).toInt()
            if (seekTarget > maxDuration) seekTarget = maxDuration
            //快退
        } else {
            // This uses the same formula, but a leftward drag is floored at 0 instead of capped.
            seekTarget = (seekStart + dx / w * maxDuration).toInt()
            if (seekTarget < 0) seekTarget = 0
        }

        // The overlay shows the target both as progress and as mm:ss text; its maximum is set by
        // the percent listener.
        findViewById<ShowChangeLayout>(R.id.scl).apply {
            setProgress(seekTarget)
            setTimeTxt(time2Str(seekTarget))
            show()
        }
    }

    override fun onGestureEnd(e: MotionEvent?) {
    }

    override fun onVerticalScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ) {
    }

    override fun onVerticalFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
    }

    /**
     * Toggles the title bar and the controller together with controlsVisible.
     */
    override fun onSingleTap(e: MotionEvent?) {
        if (tipShowing) return

        if (controlsVisible) {
            controlsVisible = false
            AnimationUtils2.fadeOutAndHide(findViewById<RelativeLayout>(R.id.rl_title_video))
            AnimationUtils2.fadeOutAndHide(findViewById<FrameLayout>(R.id.fl_course_live_video_controller))
        } else {
            controlsVisible = true
            AnimationUtils2.fadeIn(findViewById<RelativeLayout>(R.id.rl_title_video))
            AnimationUtils2.fadeIn(findViewById<FrameLayout>(R.id.fl_course_live_video_controller))
        }
    }

    /**
     * These are filled in initViews before initialized is set. onDown only fires after initViews
     * registers the gesture listener, so its !! dereferences find them set.
     */
    private var audioManager: AudioManager? = null
    private var window: Window? = null
    private var windowLayoutParams: WindowManager.LayoutParams? = null
    private var brightnessReader: BrightnessReader? = null

    override fun onDown(e: MotionEvent?) {
        //记录最开始出播放进度
        seekStart = findViewById<SeekBar>(R.id.sb_course_live_video).progress

        audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        // 获取系统亮度
        brightness = windowLayoutParams!!.screenBrightness
        // A screenBrightness of -1 means the window follows the system setting
        // (BRIGHTNESS_OVERRIDE_NONE). The reader's value is then treated as 0–255 and scaled to
        // 0–1, so 128 becomes about 0.5.
        if (brightness == -1f) {
            val v = brightnessReader!!.brightness
            brightness = v / 255f
        }
    }

    /**
     * Set only by setUri; while empty, the TV button shows a toast instead of pausing and starting
     * DVDThrowingScreenActivity.
     */
    private var videoUrl = ""

    fun setUri(uri: Uri?) {
        // A call before initViews, or with a null uri, is ignored and keeps the previous uri and
        // videoUrl.
        if (!initialized || released) return
        if (uri == null) return
        findViewById<DVDVideoView>(R.id.vv_course_live_video).setVideoUri(uri)
        videoUrl = uri.toString()
    }

    /**
     * Inflates the layout into this view, wires every listener, restores the progress cache and
     * registers for EventBus. initialized is set last, so the guarded methods stay inert until all
     * of this is done.
     */
    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.course_live_video, this)

        findViewById<VideoGestureRelativeLayout>(R.id.ly_VG).setVideoGestureListener(this)

        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        brightnessReader = BrightnessReader(context)
        window = ActivityTracker.getInstance().topActivity.window
        windowLayoutParams = window!!.attributes
        brightness = windowLayoutParams!!.screenBrightness

        findViewById<DVDVideoView>(R.id.vv_course_live_video).scaleType =
            DVDVideoView.ScaleType.CENTER_INSIDE

        // Each update stores the duration for gesture seeking and refreshes the seek bar, the
        // overlay maximum and both time labels. The seek bar therefore uses the same units as seek
        // and time2Str, which divides by 1000.
        findViewById<DVDVideoView>(R.id.vv_course_live_video).onPercentUpdateListener = { progress, duration ->
            maxDuration = duration
            findViewById<SeekBar>(R.id.sb_course_live_video)?.max = duration
            findViewById<SeekBar>(R.id.sb_course_live_video)?.progress = progress
            findViewById<ShowChangeLayout>(R.id.scl).setProgressMax(duration)

            val curDurStr = time2Str(progress)
            val totalDurStr = time2Str(duration)
            findViewById<TextView>(R.id.tv_course_live_video_progress)?.text = curDurStr
            findViewById<TextView>(R.id.tv_course_live_video_duration)?.text = totalDurStr
        }

        // In statuses 1 and 2 the play button mirrors pendingPlay, in status 3 it is selected, and
        // in any other status it is unselected.
        findViewById<DVDVideoView>(R.id.vv_course_live_video).onStatusChangeListener = { _, newStatus ->
            findViewById<ImageView>(R.id.iv_course_live_video_play)?.isSelected = when (newStatus) {

                1,
                2 -> pendingPlay

                3 -> true
                else -> false
            }

            //播放状态监听
            when (newStatus) {
                // Status 3 hides both the loading layout and the cover; 4 and 6 hide only the
                // loading layout; 7 marks play as pending.
                3 -> {
                    findViewById<SimpleLoadingLayout>(R.id.ll_course_live_video_loading)?.visibility =
                        View.GONE
                    findViewById<ILImageView>(R.id.iv_course_live_video_cover)?.visibility =
                        View.GONE
                }

                4,
                6 ->
                    findViewById<SimpleLoadingLayout>(R.id.ll_course_live_video_loading)?.visibility =
                        View.GONE

                7 ->
                    pendingPlay = true
            }


            if (newStatus == 2) {
                // A saved position is handed to lastPosition once and then reset to -1; 0 or a
                // negative value is never restored. After that, a pending play is consumed and
                // started.
                if (savedPosition > 0) {
                    findViewById<DVDVideoView>(R.id.vv_course_live_video)?.lastPosition =
                        savedPosition
                    savedPosition = -1
                }

                if (pendingPlay) {
                    pendingPlay = false
                    findViewById<DVDVideoView>(R.id.vv_course_live_video)?.start()
                }
            }
        }

        // Buffer status 1 shows the loading layout and 2 hides it; any other value leaves it as it
        // is.
        findViewById<DVDVideoView>(R.id.vv_course_live_video).onBufferStatusChangeListener = { _, newStatus ->
            when (newStatus) {
                1 ->
                    findViewById<SimpleLoadingLayout>(R.id.ll_course_live_video_loading)?.visibility =
                        View.VISIBLE

                2 ->
                    findViewById<SimpleLoadingLayout>(R.id.ll_course_live_video_loading)?.visibility =
                        View.GONE
            }
        }

        // The button's selected state serves as the playing flag: when selected a tap pauses,
        // otherwise it goes through the network check.
        findViewById<ImageView>(R.id.iv_course_live_video_play).setOnClickListener {
            if (it.isSelected) {
                pause()
            } else {
                tryPlay()
            }
        }


        findViewById<ImageView>(R.id.iv_tv).setOnClickListener {
            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtils.showShort("视频链接不存在，请退出重试")
            } else {
                pause()
                DVDThrowingScreenActivity.startDVDThrowingScreenActivity(videoUrl)
            }
        }

        findViewById<ImageView>(R.id.iv_course_title_back).setOnClickListener {
            ActivityTracker.getInstance().topActivity.finish()
        }

        findViewById<SeekBar>(R.id.sb_course_live_video)?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The seek happens only when the thumb is released, not on each progress change; a
            // null bar seeks to 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                findViewById<DVDVideoView>(R.id.vv_course_live_video).seek(seekBar?.progress ?: 0)
            }
        })

        findViewById<ImageView>(R.id.iv_course_live_video_orientation)?.setOnClickListener {
            // Elvis binds tighter than ==, so this reads (invoke() ?: 0) == 1.
            val isHorizontal = onOrientationViewClicked?.invoke() ?: 0 == 1
            findViewById<ImageView>(R.id.iv_course_live_video_orientation)?.isSelected = isHorizontal
        }

        findViewById<ImageView>(R.id.iv_course_title_share).setOnClickListener {
            shareListener?.onShareClick()
        }

        // Reads the JSON that release writes under the same key; an empty value or a null parse
        // result leaves a fresh, empty cache.
        val json = PreferenceUtil.getUserString(context, "com.pririfen.seller.course.view.DVDCourseVideoView", null)
        if (!TextUtils.isEmpty(json))
            progressCache = GsonUtil.fromJson(json, ProgressCache::class.java)
        if (progressCache == null) {
            progressCache = ProgressCache()
        }
        // Only a courseId set before this call is looked up here; later changes are looked up in
        // the courseId setter.
        savedPosition = progressCache?.getPosition(courseId) ?: -1
        EventBus.getDefault().register(this)
        initialized = true
    }

    /**
     * Before initViews the cache is null, so savedPosition is kept. Afterwards an unknown id
     * returns -1 from getPosition, and that overwrites any earlier savedPosition.
     */
    var courseId: String = "null"
        set(value) {
            field = value
            savedPosition = progressCache?.getPosition(value) ?: savedPosition
        }

    private var progressCache: ProgressCache? = null
    private var savedPosition = -1
    private var controlsVisible = true

    // 按课程 id 保存播放进度
    class ProgressCache {

        /**
         * Null until the first save; Gson fills this private field from the stored JSON, and
         * getPosition treats a missing map or id as -1.
         */
        private var positions: MutableMap<String, Int>? = null

        fun getPosition(courseId: String): Int = positions?.get(courseId) ?: -1

        /**
         * A later save for the same id replaces the earlier position.
         */
        fun savePosition(courseId: String, position: Int) {
            if (positions == null)
                positions = mutableMapOf()

            positions!!.put(courseId, position)
        }

    }


    /**
     * Delivered on the main thread once initViews has registered this view. Type 1 in status 1, 2
     * or 3 remembers the position, stops, asks for mobile-data confirmation and sets
     * waitingForNetwork; status 5 does the same without the dialog. Type 2 closes any dialog and
     * plays, but only if waiting and not paused by the user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetWorkChanged(event: NetworkChangeEvent?) {
        if (event == null) return

        when (event.getType()) {
            1 -> {
                if (initialized) {
                    when (findViewById<DVDVideoView>(R.id.vv_course_live_video)?.currentStatus) {
                        1,
                        2,
                        3 -> {
                            // Keeping the position in savedPosition lets the status 2 handler
                            // restore it on the next start; a missing view gives -1.
                            savedPosition =
                                findViewById<DVDVideoView>(R.id.vv_course_live_video)?.currentPosition
                                        ?: -1
                            stop()
                            showPaymentDialog()
                            waitingForNetwork = true
                        }

                        5 -> {
                            savedPosition =
                                findViewById<DVDVideoView>(R.id.vv_course_live_video)?.currentPosition
                                        ?: -1
                            stop()
                            waitingForNetwork = true
                        }
                    }
                }
            }

            2 -> {
                if (waitingForNetwork && !userPaused) {
                    dialog?.dismiss()
                    dialog = null
                    play()
                }
            }
        }
    }

    /**
     * Implemented by the host to handle the share button; with no listener set, a tap does
     * nothing.
     */
    interface VideoShareListener {
        fun onShareClick()
    }

    private var shareListener: VideoShareListener? = null

    fun setVideoShareListener(value: VideoShareListener) {
        shareListener = value
    }

    /**
     * Uses the same selection rule as the orientation button: only 1 selects it.
     */
    fun setOrientation(orientation: Int) {
        if (!initialized || released) return

        findViewById<ImageView>(R.id.iv_course_live_video_orientation)?.isSelected =
            orientation == 1
    }

    /**
     * In status 3 this seeks at once. Otherwise it stores the target as savedPosition, stops and
     * restarts through tryPlay, and the status 2 handler applies the target if it is above 0.
     */
    fun setProgress(progress: Int) {
        val vv = findViewById<DVDVideoView>(R.id.vv_course_live_video)
        if (vv?.currentStatus == 3) {
            vv.seek(progress)
        } else {
            savedPosition = progress
            vv.stop()
            tryPlay()
        }
    }

    /**
     * Hides the controller and TV button, shows the fl_play_warp layer and sets tipShowing, after
     * which single taps no longer toggle the controls.
     */
    fun showTip(tip: String) {
        if (!initialized || released) return

        findViewById<FrameLayout>(R.id.fl_course_live_video_controller)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_play_warp)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_tv)?.visibility = View.GONE

        tipShowing = true
    }

    /**
     * The cover stays visible until the video reaches status 3.
     */
    fun setCover(cover: String?) {
        if (!initialized || released) return

        findViewById<ILImageView>(R.id.iv_course_live_video_cover)?.loadUrl(cover)
    }

    /**
     * These three setters skip the initialized check; before inflation findViewById finds nothing
     * and the safe call does nothing.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_course_title)?.text = title
    }

    fun setTime(time: String) {
        findViewById<TextView>(R.id.tv_start_play_time)?.text = time
    }

    fun setPv(pv: String) {
        findViewById<TextView>(R.id.tv_person_number)?.text = pv
    }
}
