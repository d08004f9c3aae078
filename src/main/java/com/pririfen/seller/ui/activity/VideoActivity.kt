/*
 * Plays one entry from a list of videos passed as a JSON extra, showing its title, cover and
 * stream in DVDCourseVideoView and loading its introduce page into a WebView. onCreate parses the
 * arguments, then initView sets up the status bar, back button and orientation toggle before
 * refreshView binds the selected item. While resumed, the activity is registered on EventBus, so a
 * VideoChangeEvent replaces the index, start time and list and rebinds without redoing initView. A
 * parse failure on launch finishes the activity, while a failure inside an event is ignored.
 */
package com.pririfen.seller.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pririfen.common.dvdutils.NumberUtils
import com.pririfen.seller.R
import com.pririfen.seller.bean.VideoChangeEvent
import com.pririfen.seller.course.model.VideoData
import com.pririfen.seller.course.model.VideoItemBean
import com.pririfen.seller.course.view.DVDCourseVideoView
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoActionHelper
import com.pririfen.seller.util.StatusBarUtil
import com.pririfen.seller.web.util.WebViewHelper
import com.google.gson.Gson
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoActivity : AppCompatActivity() {

    /**
     * 开始播放的视频下标
     */
    private var startIndex: Int? = null
    /**
     * 开始播放的时间（秒）
     */
    private var startTime: Int? = null
    /**
     * 视频列表
     */
    private var videoList: List<VideoItemBean>? = null

    /**
     * Each lazy lookup runs on first access, which happens after setContentView in onCreate.
     */
    private val vv_video_player by lazy { findViewById<DVDCourseVideoView>(R.id.vv_video_player) }
    private val rl_status_bar by lazy { findViewById<View>(R.id.rl_status_bar) }
    private val rl_parent by lazy { findViewById<View>(R.id.rl_parent) }
    private val iv_back by lazy { findViewById<View>(R.id.iv_back) }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title) }
    private val wv_video_player by lazy { findViewById<WebView>(R.id.wv_video_player) }

    companion object {
        /**
         * All three extras are read as strings: START_TIME and START_INDEX are parsed to ints, and
         * VIDEO_LIST is JSON for VideoData.
         */
        const val START_TIME = "start_time"
        const val START_INDEX = "start_index"
        const val VIDEO_LIST = "video_list"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        loadArguments()
    }

    override fun onPause() {
        super.onPause()
        vv_video_player.pause()
        // Unregistering here pairs with registering in onResume, so events are only delivered
        // while the activity is in the foreground.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check prevents a second register, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        wv_video_player.destroy()
        super.onDestroy()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // The cast expects the status bar view to sit in a LinearLayout; a ClassCastException here
        // is caught by loadArguments, which then finishes.
        val layoutParams = rl_status_bar.layoutParams as LinearLayout.LayoutParams
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // The height is replaced only when a positive status bar height is found; otherwise the
        // layout's own height stays.
        if (statusBarHeight > 0) {
            layoutParams.height = statusBarHeight
            rl_status_bar.layoutParams = layoutParams
        }
        VideoActionHelper.setTransparentStatusBar(this)
        VideoActionHelper.setStatusBarDarkMode(true, this)

        // The status bar placeholder is shown only on API 20 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            rl_status_bar.visibility = View.VISIBLE
        } else {
            rl_status_bar.visibility = View.GONE
        }
        iv_back.setOnClickListener {
            finish()
        }

        //播放器比例
        vv_video_player.setAspectRatio(1.777f)
        vv_video_player.initViews()
        //竖屏和横屏切换
        vv_video_player.onOrientationViewClicked = {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Landscape hides the title area and status bar placeholder, giving the player the
                // full screen.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                rl_parent.visibility = View.GONE
                rl_status_bar.visibility = View.GONE
                // The lambda's result reports the new orientation to the player: 1 for landscape,
                // 0 for portrait.
                1
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                rl_parent.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    rl_status_bar.visibility = View.VISIBLE
                } else {
                    rl_status_bar.visibility = View.GONE
                }
                0
            }
        }
        WebViewHelper(wv_video_player, this, null)
        refreshView()
    }

    /**
     * 根据视频列表信息刷新View
     */
    private fun refreshView() {
        // Every value is looked up by startIndex, and a null index or list gives null. An index
        // past the list end throws; on launch that finishes the activity, and in videoChange it is
        // swallowed.
        tv_title.text = startIndex?.let { videoList?.get(it)?.title }
        vv_video_player.setCover(startIndex?.let { videoList?.get(it)?.img })
        vv_video_player.setUri(Uri.parse(startIndex?.let { videoList?.get(it)?.src }))
        startTime?.let {
            // Seconds are converted to milliseconds, so 90 becomes 90000.
            vv_video_player.setProgress(it * 1000)
        }
        wv_video_player.visibility = View.VISIBLE
        val url = startIndex?.let { videoList?.get(it)?.introduce }
        // The page is reloaded only when the introduce url differs from the one already shown, so
        // a change to a video with the same page keeps it.
        if (!TextUtils.equals(url, wv_video_player.url)) {
            wv_video_player.loadUrl(url)
        }
    }

    /**
     * 解析Intent传递的参数
     */
    private fun loadArguments() {
        try {
            // Passes 0 as the fallback for the index and start time.
            startIndex = NumberUtils.parseIntOrDefault(intent.getStringExtra(START_INDEX), 0)
            startTime = NumberUtils.parseIntOrDefault(intent.getStringExtra(START_TIME), 0)
            val videoListJson = intent.getStringExtra(VIDEO_LIST)
            // Gson returns null for a null JSON string, so a missing list extra makes the next
            // line throw, and the activity finishes.
            val videoData = Gson().fromJson<VideoData>(videoListJson, VideoData::class.java)
            videoList = videoData.videoList
            initView()
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * 视频变更通知
     *
     * @param aEvent 视频变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoChange(aEvent: VideoChangeEvent) {
        try {
            // The parsing matches loadArguments but calls only refreshView, since the views were
            // already set up at launch.
            startIndex = NumberUtils.parseIntOrDefault(aEvent.startIndex, 0)
            startTime = NumberUtils.parseIntOrDefault(aEvent.startTime, 0)
            val videoListJson = aEvent.itemList
            val videoData = Gson().fromJson<VideoData>(videoListJson, VideoData::class.java)
            videoList = videoData.videoList
            refreshView()
        } catch (e: Exception) {
        }
    }
}
