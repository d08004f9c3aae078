/*
 * Plays one video inside a list item, using an IjkMediaPlayer that draws into a TextureView, and
 * fetches remote URLs through a local caching proxy. The usual order is setDataSource, which
 * builds a new player, then prepare; playback then starts by itself in onPrepared, and release
 * tears down the player, surface and proxy. The surface and the player can appear in either order,
 * and whichever comes second attaches the surface to the player. The hidden flag picks the sizing
 * path: when false, the texture view gets an aspect ratio, and when true, size-change callbacks
 * resize it to fit the screen.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.listvideo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.danikula.videocache.HttpProxyCacheServer;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.dvdservice.VideoService.videolist.wedgit.AspectRatioTextureView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 列表中播放视频的控件
 */
public class ListVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Selects the sizing path: adjustAspectRatio runs only while this is false, and
     * adjustVideoLayout only while it is true.
     */
    private boolean hidden = false;
    private AspectRatioTextureView textureView;
    private Context context;
    private Surface surface;
    private IjkMediaPlayer mediaPlayer;
    /**
     * Receives a progress report for each frame drawn into the texture, and may be null.
     */
    private VideoProgressListener progressListener;
    /**
     * Created along with the view, and again in setDataSource if release has shut it down.
     */
    private HttpProxyCacheServer proxyServer;

    public ListVideoView(Context context) {
        this(context, null);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //初始化TextureView相关
        initTextureView();
    }

    /**
     * 播放控件 TextureView 的长宽比例适配
     *
     * @param textureView 播放控件
     * @param videoWidth  原视频宽度
     * @param videoHeight 原视频高度
     */
    private void adjustAspectRatio(AspectRatioTextureView textureView, int videoWidth, int videoHeight) {
        if (hidden) {
            return;
        }
        //此处逻辑只适用于 FrameLayout 包裹的TextureView
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        // Centers the view and sets its ratio from the width and height passed in, so 1280 and 720
        // give about 1.78.
        layoutParams.gravity = Gravity.CENTER;
        textureView.setLayoutParams(layoutParams);
        // 根据视频的属性调整TextureView的比例
        textureView.setAspectRatio((float) videoWidth / (float) videoHeight);
    }

    private void createMediaPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        //硬解码
        mediaPlayer.setOption(4, "mediacodec", 1);
        //自动旋转
        mediaPlayer.setOption(4, "mediacodec-auto-rotate", 1);
        //某些情况下分辨率会动态改变，需要设置
        mediaPlayer.setOption(4, "mediacodec-handle-resolution-change", 1);
        // The listeners are registered before any data source is set, so that preparation and size
        // changes reach this view. The surface is attached only if the texture is already
        // available.
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * 初始化TextureView相关
     */
    private void initTextureView() {
        textureView = new AspectRatioTextureView(context);
        textureView.setResizeMode(1);
        textureView.setSurfaceTextureListener(this);
        //代理，用来缓存远程视频数据
        proxyServer = new HttpProxyCacheServer(context);
        addView(textureView);
    }

    public void adjustVideoLayout() {
        if (!hidden) {
            return;
        }
        // Fits the video inside the screen while keeping its shape, using the larger of the width
        // and height ratios as the scale so that neither side overflows. In portrait, with
        // ScreenUtils width 1080 and height 1920, a 1920x1080 video gives scale max(1.78, 0.56) =
        // 1.78 and a 1080x608 view. In landscape the two screen values swap roles.
        int videoWidth = this.mediaPlayer.getVideoWidth();
        int videoHeight = this.mediaPlayer.getVideoHeight();
        // A zero size, which the player reports before it knows the video, leaves the layout
        // unchanged and avoids dividing by a zero scale.
        if (videoWidth == 0 || videoHeight == 0)
            return;

        float scale = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            scale = Math.max((float) videoWidth / ScreenUtils.getWidthPixels(), (float) videoHeight / ScreenUtils.getHeightPixels());
        } else {
            //横屏
            scale = Math.max((float) videoWidth / ScreenUtils.getHeightPixels(), (float) videoHeight / ScreenUtils.getWidthPixels());
        }
        videoWidth = (int) Math.ceil((float) videoWidth / scale);
        videoHeight = (int) Math.ceil((float) videoHeight / scale);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams.gravity = Gravity.CENTER;
        this.textureView.setLayoutParams(layoutParams);
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Requires setDataSource to have run first, because the player is used without a null check.
     * Playback then begins in onPrepared.
     */
    public void prepare() {
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.prepareAsync();
    }

    public IjkMediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    /**
     * A path containing "http" anywhere is played through the proxy's local URL, and any other
     * path is handed to the player as is. The parent width is kept for the rotation check in
     * onPrepared, and the height is not stored. Errors from setting the source are only logged,
     * leaving a player with no source.
     */
    public void setDataSource(String path, int parentWidth, int parentHeight) {
        try {
            displayWidth = parentWidth;
            createMediaPlayer();
            if (!path.contains("http")) {
                mediaPlayer.setDataSource(path);
            } else {
                if (proxyServer == null) {
                    proxyServer = new HttpProxyCacheServer(context);
                }
                mediaPlayer.setDataSource(proxyServer.getProxyUrl(path));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void release() {
        // Stops the player before releasing it, then frees the surface and shuts down the proxy.
        // All three are nulled, so later calls find nothing to act on, and setDataSource can
        // rebuild the player and proxy.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (proxyServer != null) {
            proxyServer.shutdown();
            proxyServer = null;
        }
    }

    private int displayWidth;


    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Info codes are only logged, and returning false reports them as unhandled.
        Log.i("chen_info", "" + i);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // 视频资源准备完成，开始播放
        if (mediaPlayer != null) {
            int viewWidth = 0;
            int viewHeight = 0;
            // displayWidth is the video width the server gives. A decoded wider-than-tall size
            // whose height is that width is a rotated recording and passes height/width; any other
            // video passes width/height. For example, 1280x720 with displayWidth 720 gives 0.5625,
            // and 1280x720 with displayWidth 1280 or 0 gives 1.78.
            if (mediaPlayer.getVideoWidth() > mediaPlayer.getVideoHeight() && mediaPlayer.getVideoHeight() == displayWidth) {
                viewHeight = mediaPlayer.getVideoHeight();
                viewWidth = mediaPlayer.getVideoWidth();
            } else {
                viewHeight = mediaPlayer.getVideoWidth();
                viewWidth = mediaPlayer.getVideoHeight();
            }
            adjustAspectRatio(textureView, viewHeight, viewWidth);
            // Playback starts automatically once preparation finishes, right after the ratio is
            // set.
            mediaPlayer.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps each texture that becomes available. If the player already exists it
        // gets the surface now; otherwise createMediaPlayer or prepare attaches it later.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
            // This passes the decoded width over height without the rotation check used in
            // onPrepared.
            adjustAspectRatio(textureView, getMediaPlayer().getVideoWidth(), getMediaPlayer().getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself once the Surface
        // built on it has been released.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("youzai", "onSurfaceTextureUpdated");
        if (progressListener != null && mediaPlayer != null) {
            // Dividing by a float total gives a fraction, so 3000 of 12000 gives 0.25. A zero
            // duration yields NaN or infinity rather than an exception.
            long current = mediaPlayer.getCurrentPosition();
            float total = mediaPlayer.getDuration();
            progressListener.onProgressUpdate(current / total, current, total);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
        // Only the hidden path reacts here, because the other path sizes the view in onPrepared
        // and onSurfaceTextureAvailable.
        adjustVideoLayout();
    }

    public void setIsHide(boolean hide) {
        hidden = hide;
    }

    /**
     * Looping, seeking, pausing and starting are silently skipped when no player exists, such as
     * before setDataSource or after release.
     */
    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setOnVideoProgressUpdateListener(VideoProgressListener listener) {
        progressListener = listener;
    }

    public void setSeek(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public interface VideoProgressListener {
        void onProgressUpdate(float progress, long current, float total);
    }
}
