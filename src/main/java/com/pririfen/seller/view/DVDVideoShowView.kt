/*
 * Plays a muted local video on a TextureView, scaled to cover the view. preparePlayer builds a new
 * MediaPlayer once both a Uri and a Surface exist, so setVideoPath and texture availability can
 * happen in either order. On texture loss the position is saved and everything is released. On API
 * 16+ the texture is kept and reattached in onAttachedToWindow. Events go to the public listener
 * properties, and nothing here calls start.
 */
package com.pririfen.seller.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import java.io.File

class DVDVideoShowView : TextureView {

    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var videoUri: Uri? = null
    private var surfaceTexture : SurfaceTexture? = null
    var onPrepareListener: MediaPlayer.OnPreparedListener? = null
    var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    var onInfoListener : MediaPlayer.OnInfoListener? = null
    var onErrorListener: MediaPlayer.OnErrorListener? = null
    var onBufferingUpdateListener: MediaPlayer.OnBufferingUpdateListener? = null
    var onStopPlay : (() -> Unit)? = null

    private var videoWidth = 0
    private var videoHeight = 0

    var mSurfaceTexture: SurfaceTexture?
            get() = surfaceTexture
            set(value) {
                surfaceTexture = value
            }

    /**
     * Stores the position together with its Uri, so getLastPosition returns it only while the same
     * video is set.
     */
    private var lastPosition: Pair<Uri, Int> = Uri.EMPTY to 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int): super(context, set, defStyleAttr) {
        surfaceTextureListener = object : SurfaceTextureListener {

            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, i: Int, i2: Int) {
                surface = Surface(getSurfaceTexture())
                preparePlayer()
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                // This is saved before stopAndRelease nulls the player. videoUri survives, so the
                // position stays readable.
                this@DVDVideoShowView.lastPosition = (videoUri ?: Uri.EMPTY) to (player?.currentPosition ?: 0)
                stopAndRelease()
                // Returning false keeps the texture alive for setSurfaceTexture, which exists only
                // from API 16. Returning true lets TextureView release it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mSurfaceTexture = surfaceTexture
                    return false
                }
                return true
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, i: Int, i2: Int) {
                updateTransform()
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }
    }

    fun getLastPosition(): Int {
        return if (lastPosition.first == videoUri) lastPosition.second else 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (surfaceTexture != null) {
                // Only a different texture gets a new Surface and player. The saved reference is
                // cleared either way, so it is restored at most once.
                if (getSurfaceTexture() != surfaceTexture) {
                    setSurfaceTexture(surfaceTexture)
                    surface = Surface(getSurfaceTexture())
                    preparePlayer()
                }
            }
            surfaceTexture = null
        }

        rootView.context
    }

    fun setVideoPath(path: String?) {
        videoUri = if (path == null) null else Uri.fromFile(File(path))
        preparePlayer()
    }

    fun preparePlayer() {
        videoUri?: return
        surface?: return
        // Any previous player is released first, so each call starts fresh.
        player?.release()
        player = null
        val mediaPlayer = MediaPlayer()
        try {
            (mediaPlayer.apply {
                setOnPreparedListener(preparedListener)
                setOnVideoSizeChangedListener(videoSizeListener)
                setOnCompletionListener(completionListener)
                setOnErrorListener(errorListener)
                setOnInfoListener(infoListener)
                setOnBufferingUpdateListener(bufferingListener)

                setSurface(surface)
                setScreenOnWhilePlaying(true)
                setDataSource(context, videoUri!!)
                setVolume(0F, 0F)
                prepareAsync()
            }).let {
                // player is assigned only once prepareAsync returns. On an exception it stays
                // null.
                player =  it
            }
        } catch (ex: Exception) {
            // A failed setup is reported like a player error, with MEDIA_ERROR_UNKNOWN and extra
            // 0.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            mediaPlayer.release()
        }
    }

    private val videoSizeListener = MediaPlayer.OnVideoSizeChangedListener { mp, _, _ ->
        videoWidth = mp.videoWidth
        videoHeight = mp.videoHeight
        updateTransform()
    }

    private val preparedListener = MediaPlayer.OnPreparedListener {
        onPrepareListener?.onPrepared(it)
    }

    private val completionListener = MediaPlayer.OnCompletionListener {
        onCompletionListener?.onCompletion(it)
    }

    private val infoListener = MediaPlayer.OnInfoListener { mp, what, extra ->
        return@OnInfoListener onInfoListener?.onInfo(mp, what, extra) ?: false
    }

    /**
     * With no listener this returns false, which makes MediaPlayer go on to call its completion
     * listener.
     */
    private val errorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
        return@OnErrorListener onErrorListener?.onError(mp, what, extra) ?: false
    }

    private val bufferingListener = MediaPlayer.OnBufferingUpdateListener { mp, percent ->
        onBufferingUpdateListener?.onBufferingUpdate(mp, percent)
    }

    /**
     * Clearing the Uri stops a later surface from restarting playback and makes getLastPosition
     * return 0.
     */
    fun releaseVideo() {
        stopAndRelease()
        videoUri = null
    }

    /**
     * onStopPlay fires on every call, even when nothing was playing.
     */
    private fun stopAndRelease() {
        surface?.release()
        surface = null
        player?.stop()
        player?.reset()
        player?.release()
        player = null
        onStopPlay?.invoke()
    }

    /**
     * preScale undoes TextureView's stretch, preTranslate centres the native-size frame, and
     * postScale enlarges it by the larger ratio about the view centre. For a 1080x1920 view and a
     * 1920x1080 video, scale is max(0.5625, 1.78) = 1.78. The frame becomes about 3413x1920,
     * filling the height and cropping the sides.
     */
    private fun updateTransform() {
        val xScale = width.toFloat() / videoWidth
        val yScale = height.toFloat() / videoHeight
        val scale = Math.max(xScale, yScale)
        val transform = Matrix().apply {
            preTranslate((width - videoWidth) / 2F, (height - videoHeight) / 2F)
            preScale(videoWidth.toFloat() / width, videoHeight.toFloat() / height)
            postScale(scale, scale, (width / 2F), (height / 2F))
        }
        setTransform(transform)
        postInvalidate()
    }
}
