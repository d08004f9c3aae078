package com.pririfen.seller.template.item

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.webkit.URLUtil
import com.pririfen.common.dvdutils.getCacheDirPreferExternal
import com.pririfen.common.dvdutils.hide
import com.pririfen.common.dvdutils.runOnUiThread
import com.pririfen.common.dvdutils.show
import com.pririfen.dvdimageloader.ILImageView
import com.pririfen.seller.R
import com.pririfen.seller.httpV3.download.DownloadException
import com.pririfen.seller.httpV3.download.DownloadHelper
import com.pririfen.seller.httpV3.download.DownloadListener
import com.pririfen.seller.httpV3.download.DownloadTask
import com.pririfen.seller.template.bean.FeedItemBodyData
import com.pririfen.seller.view.AspectRatioLayout
import com.pririfen.seller.view.DVDVideoShowView
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem
import java.lang.ref.WeakReference

/**
 * 图片/视频模板
 */
class BdImage13FeedItem(pContext: Context) : BaseFeedItem<FeedItemBodyData>(pContext) {

    /**
     * Command of the bound entry, run when the image is tapped; null until the first successful
     * bind.
     */
    private var command: FeedItemCommand? = null
    private val videoController: VideoController

    init {
        setContentView(R.layout.bd_image_1_3)
        applyDefaultSize()
        val layoutParams = findViewById<ILImageView>(R.id.il_bd_image_1_3).layoutParams
        // Passes base dimensions of 375 by 140 to layoutScale, then reassigns the params so the
        // view picks up the change.
        layoutScale.applyToParams(layoutParams, 375f, 140f)
        findViewById<ILImageView>(R.id.il_bd_image_1_3).layoutParams = layoutParams
        findViewById<ILImageView>(R.id.il_bd_image_1_3).setOnClickListener {
            feedExecutor.onCommand(command)
        }

        videoController = VideoController(findViewById(R.id.vsv_bd_image_1_3))
        // Both hooks go through runOnUiThread so the cover visibility is changed on the UI thread,
        // whichever thread calls them.
        videoController.onStop = {
            runOnUiThread {
                findViewById<ILImageView>(R.id.il_bd_image_1_3_bg).show()
            }
        }
        videoController.onPrepared = {
            runOnUiThread {
                findViewById<ILImageView>(R.id.il_bd_image_1_3_bg).hide()
            }
        }
    }

    private fun isHttpUrl(url: String?): Boolean {
        // A null or non-http(s) URL returns false, so such entries skip that branch.
        return URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)
    }

    override fun acceptContent(content: FeedItemContent, template: FeedItemBodyData): Boolean {
        return FeedItemBodyChecks.hasExactlyDataCount(template, 1)
    }

    override fun onContentBound(content: FeedItemContent, template: FeedItemBodyData) {
        super.onContentBound(content, template)

        // acceptContent already requires exactly one entry; this return only guards against a
        // missing list.
        val dataChild = template.dataList?.get(0)
        dataChild ?: return
        command = dataChild.command

        // 设置背景色
        setContentBackgroundColor(template.bgColor)

        // 设置高度
        val h = template.height
        // A height of zero or less keeps the current ratio; a height of 150 gives 375 / 150 = 2.5.
        if (h > 0) {
            findViewById<AspectRatioLayout>(R.id.arl_bd_image_1_3).setAspectRatio(375f / h)
        }

        // 设置封面图
        findViewById<ILImageView>(R.id.il_bd_image_1_3_bg).loadUrl(dataChild.previewUrl)

        // When both URLs are http(s) the video wins and imageUrl is ignored; when neither is, the
        // previous image and video are left as they were.
        if (isHttpUrl(dataChild.mp4Url)) {// 视频
            // 清除图片
            findViewById<ILImageView>(R.id.il_bd_image_1_3).run {
                // Clears the image from an earlier bind so it cannot show in place of the video.
                setImageDrawable(null)
            }
            videoController.loadVideo(dataChild.mp4Url)
        } else if (isHttpUrl(dataChild.imageUrl)) {// 图片
            // In the image branch, reset clears currentUrl, so a later bind back to the same video
            // downloads it again.
            findViewById<ILImageView>(R.id.il_bd_image_1_3).loadDrawable(Uri.parse(dataChild.imageUrl))
                .also { findViewById<ILImageView>(R.id.il_bd_image_1_3_bg).show() }
                .also { videoController.reset() }
        }
    }

    private class VideoController(videoView: DVDVideoShowView) {
        /**
         * Held weakly so pending download callbacks do not keep the view alive; each use checks
         * for a cleared reference.
         */
        val videoRef = WeakReference(videoView)
        /**
         * URL of the video wanted now; download callbacks compare against it to drop stale
         * results.
         */
        var currentUrl: String? = null
        var onStop: (() -> Unit)? = null
        var onPrepared: (() -> Unit)? = null

        init {
            // On completion the player seeks to 0 and starts again, so the video loops.
            videoView.onCompletionListener = MediaPlayer.OnCompletionListener {
                restartPlayback(it)
            }
            videoView.onPrepareListener = MediaPlayer.OnPreparedListener {
                startPlayback(videoView,this,it)
            }
            videoView.onStopPlay = {
                onStop?.invoke()
            }
        }

        private fun restartPlayback(it: MediaPlayer){
            it.seekTo(0)
            it.start()
        }
        private fun startPlayback(videoView: DVDVideoShowView,videoController:VideoController,it: MediaPlayer){
            // Resumes from the view's last position when it is nonzero, then calls onPrepared,
            // which hides the cover.
            if (videoView.getLastPosition() != 0) {
                it.seekTo(videoView.getLastPosition())
            }
            it.start()
            videoController.onPrepared?.invoke()
        }

        fun reset() {
            currentUrl = null
            videoRef.get()?.releaseVideo()
        }

        fun loadVideo(url: String?) {
            val oldUrl = currentUrl
            currentUrl = url

            // 空内容时重置内容
            if (url.isNullOrEmpty()) {
                onStop?.invoke()
                videoRef.get()?.releaseVideo()
                return
            }
            // Binding the same URL again leaves the running playback untouched.
            if (url == oldUrl) {
                return
            }

            onStop?.invoke()
            videoRef.get()?.releaseVideo()

            // If the view has been collected, currentUrl stays updated but no download starts.
            val context = videoRef.get()?.context ?: return

            DownloadHelper.downloadFile(url, context.getCacheDirPreferExternal("video").absolutePath, false, object : DownloadListener {
                override fun onFileDownloadSuccess(downloadTasks: Array<DownloadTask>?) {
                    val task = downloadTasks?.getOrNull(0) ?: return
                    val path = task.file?.absolutePath ?: return

                    val view = videoRef.get() ?: return

                    // 只播放当前地址的视频
                    if (task.url == currentUrl) {
                        view.setVideoPath(path)
                    }
                }

                override fun onFileDownloadFailed(e: DownloadException) {
                    // Clearing the URL lets a later loadVideo of the same URL retry instead of
                    // hitting the same-URL early return.
                    if (url == currentUrl) {
                        currentUrl = null
                    }
                }

                override fun onFileDownloadStart() {
                    // no-op
                }

                override fun onProgress(downloaded: Long, total: Long) {
                    // no-op
                }
            })
        }
    }
}
