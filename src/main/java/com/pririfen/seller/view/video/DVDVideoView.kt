/*
 * Plays video from a URI onto this TextureView through one MediaPlayer, driven by an integer
 * status machine. A player is built only once a URI is set and the texture's Surface exists.
 * MediaPlayer callbacks then move the status through PREPARING, PREPARED, PLAYING, COMPLETED and
 * ERROR. While PLAYING, a runnable polls position and duration every 100 ms and passes them to
 * listeners. When the texture is destroyed, the position is saved and the player stopped; the
 * cached SurfaceTexture is reattached on the next window attach. A matrix fills or fits the frame
 * to the view.
 */
package com.pririfen.seller.view.video

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.pririfen.common.dvdutils.logger.Logger
import java.io.File

/**
 * 播放View,封装播放的基本操作，内部使用MediaPlayer
 */
class DVDVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextureView(context, attrs, defStyleAttr) {

    private val TAG = "DVDVideoShowView"
    /**进度刷新**/
    private val PROGRESS_REFRESH: Long = 100


    /**视频宽度**/
    private var videoWidth = 0
    /**视频高度**/
    private var videoHeight = 0

    /**
     * Cached only on API 16 and above; isTextureReady and onAttachedToWindow depend on it being
     * non-null.
     */
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Wraps the texture and is what the player renders into; prepare() does nothing while it is
     * null.
     */
    private var surface: Surface? = null

    /**播放器**/
    private var player: MediaPlayer? = null

    /**
     * prepare() needs it; release() clears it, so a URI must be set again after release.
     */
    private var videoUri: Uri? = null

    /**播放状态**/
    var currentStatus = STATUS_IDLE
        /**
         * Holds one of the STATUS_ constants and changes only through changeStatus.
         */
        private set

    /**缓冲状态**/
    var bufferStatus = 0
        /**
         * 0 means no buffering event since the last stop; otherwise BUFFER_STATUS_START or
         * BUFFER_STATUS_END.
         */
        private set

    /**
     * Receives the player's buffering percent; the Boolean it returns is ignored.
     */
    var onBufferingUpdateListener: ((Int) -> Boolean)? = null
    var onPercentUpdateListener: ((Int, Int) -> Unit)? = null
    /**
     * Called with (old, new) status after currentStatus has already been updated.
     */
    var onStatusChangeListener: ((Int, Int) -> Unit)? = null
    var onBufferStatusChangeListener: ((Int, Int) -> Unit)? = null
    var onErrorListener: ((Throwable) -> Unit)? = null

    var scaleType = ScaleType.CENTER_CROP
        set(value) {
            // Assigning a new value reapplies the transform at once, so the change shows without a
            // relayout.
            field = value
            updateTransform()
        }

    /**
     * -1 means no saved position. It is set when the texture is destroyed or on error, and start()
     * seeks to it from PREPARED when it is above 0.
     */
    var lastPosition: Int = -1


    /**总时间**/
    var allTimes: Int = -2

    /**时长**/
    var duration = -1
        /**
         * Stays -1 until the progress runnable reads it from the player while playing.
         */
        private set

    /**当前播放的位置**/
    var currentPosition = -1
        /**
         * Equal values return early, so the listener fires only when the position moves, not on
         * every 100 ms tick.
         */
        private set(value) {
            if (field == value) {
                return
            }
            field = value
            onPercentUpdateListener?.invoke(value, duration)
        }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
            //随着Surface的创建初始化MediaPlayer
            storeSurfaceTexture(surface)
            // The Surface is created before prepare(), which returns early without it.
            this@DVDVideoView.surface = Surface(surface)
            //准备播放资源
            prepare()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

        }

        // The position must be read before stop(), because stop() releases and nulls the player.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            //记录销毁之前的位置 为了 恢复的时候使用
            lastPosition = player?.currentPosition ?: -1

            stop()
            //已缓存SurfaceTexture时返回false，不让系统释放，以便重新显示时复用
            return !isTextureReady
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

        }

    }

    /**
     * 视频宽高变化监听
     */
    private val videoSizeListener = MediaPlayer.OnVideoSizeChangedListener { mp, width, height ->
        videoWidth = mp.videoWidth
        // Reads the size from the player instead of the callback arguments; updateTransform skips
        // until both sizes are positive.
        videoHeight = mp.videoHeight
        //更新Transform
        updateTransform()
    }
    /**
     * 视频准备播放
     */
    private val preparedListener = MediaPlayer.OnPreparedListener { mp ->
        //只有状态不是已准备时才切换，防止重复通知
        if (currentStatus != STATUS_PREPARED) {
            changeStatus(currentStatus, STATUS_PREPARED)
        }
    }

    /**
     * 播放结束时回调
     */
    private val completionListener = MediaPlayer.OnCompletionListener { mp ->
        Logger.info(TAG, "onCompletion")
        // Reaching COMPLETED stops progress polling; start() from here stops and re-prepares.
        changeStatus(currentStatus, STATUS_COMPLETED)
    }

    /**
     * 进度刷新的Runnable
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            // The runnable reposts itself only while PLAYING, so any other status ends the loop at
            // the next tick.
            if (currentStatus == STATUS_PLAYING) {
                //获取视频总时长
                duration = player?.duration ?: duration
                //获取当前进度
                currentPosition = player?.currentPosition ?: currentPosition
                //在播放时定时刷新进度
                handler.postDelayed(this, PROGRESS_REFRESH)
            }
        }
    }

    //出错后重新开始播放
    private val retryRunnable = Runnable {
        // From ERROR, start() stops the failed player and prepares a new one; playback needs
        // another start() once PREPARED.
        start()
    }

    /**监听信息**/
    private val infoListener = MediaPlayer.OnInfoListener { mp, what, extra ->
        Logger.info(TAG, "onInfo:what=$what,extra=$extra")
//        what:
//        MEDIA_INFO_VIDEO_RENDERING_START： 视频开始播放
//        MEDIA_INFO_BUFFERING_START: 缓冲开始
//        MEDIA_INFO_BUFFERING_END: 缓冲结束
        when (what) {
        //开始播放
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                if (currentStatus != STATUS_PLAYING) {
                    changeStatus(currentStatus, STATUS_PLAYING)
                }
            }
        //缓冲前
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                // The guard keeps repeated player events from notifying listeners twice with the
                // same buffer status.
                if (bufferStatus != BUFFER_STATUS_START) {
                    changeBufferStatus(bufferStatus, BUFFER_STATUS_START)
                }
            }
        //缓冲后
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                if (bufferStatus != BUFFER_STATUS_END) {
                    changeBufferStatus(bufferStatus, BUFFER_STATUS_END)
                }
            }
        }
        //无业务返回false
        false
    }
    /**
     * 失败时回调
     */
    private val mediaErrorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
        Logger.info(TAG, "onError:what=$what,extra=$extra")
        changeStatus(currentStatus, STATUS_ERROR)
        //记录出错时的位置并稍后重试播放
        try {
            this@DVDVideoView.lastPosition = mp.currentPosition
            this@DVDVideoView.removeCallbacks(this@DVDVideoView.retryRunnable)
            // Removing before posting keeps only one retry pending, 300 ms after the latest error.
            this@DVDVideoView.postDelayed(this@DVDVideoView.retryRunnable, 300)
        } catch (e: Exception) {
            Logger.error(TAG, "", e)
        }
        //返回true表示错误已处理，不再回调OnCompletion
        true
    }

    /**
     * 视频缓冲更新进度
     */
    private val mediaBufferingListener = android.media.MediaPlayer.OnBufferingUpdateListener { mp, percent ->
        Logger.info(TAG, "onBufferingUpdate:percent=$percent")
        onBufferingUpdateListener?.let {
            it.invoke(percent)
        }
    }

    /**
     * 更新Transform变化
     */
    private fun updateTransform() {

        //获取参数
        val size = TextureViewSize(width, height, videoWidth, videoHeight, scaleType)

        // Until the view is laid out and the player has reported a video size, no matrix is set.
        if (size.videoWidth <= 0.0f || size.videoHeight <= 0.0f || size.viewWidth <= 0.0f || size.viewHeight <= 0.0f) {
            return
        }
        //计算输入输出比例
        val scaleX = size.viewWidth.toFloat() / size.videoWidth.toFloat()
        // Example: a 1080x1920 view and 1920x1080 video give scaleX 0.5625 and scaleY about 1.778.
        val scaleY = size.viewHeight.toFloat() / size.videoHeight.toFloat()
        //如果是全图
        val maxScale = when (size.scaleType) {
            // CENTER_INSIDE takes the smaller ratio so the whole frame shows with bars. Any other
            // type takes the larger ratio, which covers the view and crops edges.
            ScaleType.CENTER_INSIDE -> {
                Math.min(scaleX, scaleY)
            }
            else -> {
                //如果是填充
                Math.max(scaleX, scaleY)
            }
        }
        //计算Matrix
        val matrix = Matrix()
        // The matrix first undoes the default stretch to view size (preScale), then centers the
        // frame at video size (preTranslate). Last it scales uniformly about the view center. In
        // the example, the frame becomes 1920x1080 offset by (-420, 420), then about 3413x1920 for
        // crop or 1080x608 for inside.
        matrix.preTranslate((size.viewWidth - size.videoWidth) / 2f, (size.viewHeight - size.videoHeight) / 2f)
        matrix.preScale(size.videoWidth / size.viewWidth.toFloat(), size.videoHeight / size.viewHeight.toFloat())
        matrix.postScale(maxScale, maxScale, size.viewWidth / 2f, size.viewHeight / 2f)
        //设置Matrix
        setTransform(matrix)
        //强制刷新
        postInvalidate()
    }


    /**
     * 数据对象
     */
    private data class TextureViewSize(val viewWidth: Int, val viewHeight: Int, val videoWidth: Int, val videoHeight: Int, val scaleType: ScaleType)

    /**
     * 缩放类型
     */
    enum class ScaleType(value: Int) {
        CENTER_CROP(6), CENTER_INSIDE(7)
    }

    /**
     * 初始化
     */
    init {
        TextureViewSize(0, 0, 0, 0, scaleType)
        // Registered at construction so the first texture availability triggers prepare().
        setSurfaceTextureListener(surfaceTextureListener)
    }

    /**
     * 判断是否可用
     */
    private val isTextureReady: Boolean
        get() {
            // Below API 16 nothing is cached, so this is false and the texture listener lets the
            // system release the texture.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //如果保存过SurfaceTexture就代表是可以显示的
                surfaceTexture != null
            } else {
                false
            }
        }

    private fun storeSurfaceTexture(surface: SurfaceTexture?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            surfaceTexture = surface
        }
    }

    private fun changeBufferStatus(old: Int, status: Int) {
        Logger.info(TAG, "changeBufferStatus:old=$old,cur=$status")
        bufferStatus = status
        onBufferStatusChangeListener?.invoke(old, status)
    }

    /**
     * Removing the progress runnable on every transition and posting it only for PLAYING keeps at
     * most one polling loop running.
     */
    private fun changeStatus(old: Int, status: Int) {
        Logger.info(TAG, "changeStatus:old=$old,cur=$status")
        currentStatus = status
        handler.removeCallbacks(progressRunnable)
        if (status == STATUS_PLAYING) {
            //如果在播放状态则启动进度刷新Runnable
            handler.post(progressRunnable)
        }
        onStatusChangeListener?.invoke(old, status)
    }

    /**
     * 释放资源
     */
    fun release() {
        stop()
        // The guard makes repeated release() calls no-ops once RELEASED.
        if (currentStatus != STATUS_RELEASED) {
            surface?.release()
            surface = null
            //未显示时缓存的SurfaceTexture由这里释放，显示中的交给系统释放
            if (!isAvailable) {
                surfaceTexture?.release()
            }
            surfaceTexture = null
            videoUri = null
            changeStatus(currentStatus, STATUS_RELEASED)
        }
    }

    /**
     * 开始
     */
    fun start() {
        // PREPARING, PLAYING and RELEASED match no branch, so start() has no effect in them.
        when (currentStatus) {
            STATUS_IDLE -> {
                prepare()
            }
            //如果当前是已准备或者暂停，或者stop状态的时候开始播放
            STATUS_PREPARED -> {
                //播放器可能为空，使用安全调用
                allTimes = player?.duration ?: -2
                // A saved -1 or 0 skips the seek. Resetting to 0 afterwards stops a later start()
                // from seeking back again.
                if (lastPosition > 0) {
                    //如果有销毁之前的视频位置 重设播放的位置
                    player?.seekTo(lastPosition)
                    lastPosition = 0
                }
                player?.start()
                changeStatus(currentStatus, STATUS_PLAYING)
            }
            STATUS_PAUSED -> {
                player?.start()
                changeStatus(currentStatus, STATUS_PLAYING)
            }
            STATUS_STOPPED -> {
                prepare()
            }
            // stop() sets STOPPED so that prepare() passes its status guard and builds a fresh
            // player.
            STATUS_ERROR, STATUS_COMPLETED -> {
                stop()
                prepare()
            }
        }
    }

    /**
     * 快进
     */
    fun seek(seek: Int) {
        if (currentStatus != STATUS_IDLE && currentStatus != STATUS_STOPPED && currentStatus != STATUS_RELEASED) {
            player?.seekTo(seek)
        }
    }

    /**
     * 停止
     */
    fun stop() {
        // Listeners run in order: a status change to STOPPED, then a buffer END if buffering had
        // started, so none is left waiting on a buffering end.
        if (currentStatus != STATUS_IDLE && currentStatus != STATUS_STOPPED && currentStatus != STATUS_RELEASED) {
            //停止当前的视频
            player?.stop()
            player?.reset()
            player?.release()
            player = null
            handler.removeCallbacks(progressRunnable)
            removeCallbacks(retryRunnable)
            changeStatus(currentStatus, STATUS_STOPPED)
            when (bufferStatus) {
                0 -> {
                }
                BUFFER_STATUS_END -> {
                }
                else -> {
                    changeBufferStatus(bufferStatus, BUFFER_STATUS_END)
                }
            }
            // Resetting to 0 means the next stop() emits no buffer event unless buffering starts
            // again.
            bufferStatus = 0
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaches the texture kept by onSurfaceTextureDestroyed. prepare() only reaches
        // PREPARED, so start() is still needed to play, and it resumes from lastPosition.
        if (isTextureReady) {
            //如果有缓存的SurfaceTexture那么使用
            setSurfaceTexture(surfaceTexture!!)
            //准备并播放视频
            prepare()
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        //更新Transform
        updateTransform()
    }

    /**
     * 设置播放路径
     *
     * @param path 文件路径
     */
    fun setVideoPath(path: String) {
        // Uri.fromFile makes a file URI; nothing plays until prepare() and start() run.
        val dataUri = Uri.fromFile(File(path))
        setVideoUri(dataUri)
    }

    /**
     * 设置URI
     *
     * @param uri URI
     */
    fun setVideoUri(uri: Uri) {
        // Only stores the URI; an existing player keeps its old source until stop() and prepare()
        // build a new one.
        this.videoUri = uri
    }

    /**
     * 暂停
     */
    fun pause() {
        // Acts only in PREPARING, PREPARED, PLAYING and COMPLETED.
        if (currentStatus != STATUS_IDLE && currentStatus != STATUS_STOPPED && currentStatus != STATUS_ERROR && currentStatus != STATUS_RELEASED && currentStatus != STATUS_PAUSED) {
            //暂停当前的视频
            player?.pause()
            //保存当前状态停止
            changeStatus(currentStatus, STATUS_PAUSED)
        }
    }

    /**
     * 准备播放
     */
    fun prepare() {
        // 只有在未初始化或已停止的时候进行初始化,防止恢复播放的时候重复初始化
        if (currentStatus != STATUS_IDLE && currentStatus != STATUS_STOPPED) {
            // PREPARING or later returns here, so repeated surface or attach events do not create
            // a second player.
            return
        }

        // 视频路径为null不准备
        if (videoUri == null) {
            return
        }
        //如果Surface为空不准备
        if (surface == null) {
            return
        }
        // If any setup call throws, the error is logged, player stays unassigned and the status is
        // unchanged, so prepare() can run again.
        try {
            //初始化播放器
            val mediaPlayer = MediaPlayer()
            //设置监听事件
            mediaPlayer.run {
                setOnPreparedListener(preparedListener)
                //设置视频尺寸变化监听
                setOnVideoSizeChangedListener(videoSizeListener)
                //CompletionListener == onEnd
                setOnCompletionListener(completionListener)
                //失败时回调
                setOnErrorListener(mediaErrorListener)
                //信息获取
                //这个监听主要是监测开始缓冲、缓冲结束、视频渲染等
                setOnInfoListener(infoListener)
                setOnBufferingUpdateListener(mediaBufferingListener)
                //设置播放Surface
                setSurface(surface)
                // Keeps the screen on only while the player is playing.
                setScreenOnWhilePlaying(true)
                //设置播放URI
                setDataSource(context, videoUri!!)
                //准备播放
                prepareAsync()
            }
            // prepareAsync returns at once; PREPARED is set later by preparedListener.
            player = mediaPlayer
            //设置状态
            changeStatus(currentStatus, STATUS_PREPARING)
        } catch (e: Exception) {
            Logger.error(TAG, "prepare", e)
        }
    }

    /**
     * Status and buffer values are plain Ints, and callers receive them through the listeners.
     */
    companion object {
        /**未初始化**/
        private const val STATUS_IDLE = 0
        /**准备中**/
        private const val STATUS_PREPARING = 1
        /**已经准备**/
        private const val STATUS_PREPARED = 2
        /**播放中**/
        private const val STATUS_PLAYING = 3
        /**播放结束**/
        private const val STATUS_COMPLETED = 4
        /**暂停中**/
        private const val STATUS_PAUSED = 5
        /**已停止**/
        private const val STATUS_STOPPED = 6
        /**错误状态**/
        private const val STATUS_ERROR = 7
        /**释放**/
        private const val STATUS_RELEASED = 8

        /**缓冲开始**/
        private const val BUFFER_STATUS_START = 1
        /**缓冲结束**/
        private const val BUFFER_STATUS_END = 2
    }

}
