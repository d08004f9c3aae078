/*
 * Drives a shared CameraUtil from the surface's lifecycle. The front camera is opened when the
 * surface is created, preview starts into this holder on every surface change, and preview stops
 * when the surface is destroyed.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pririfen.seller.util.CameraUtil;

/**
 * 相机预览SurfaceView
 */

public class CameraPreSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    private Context mContext;
    private Handler mHandler;

    public CameraPreSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        surfaceHolder = getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This runs on each size or format change, so preview may start more than once. A set
        // Handler gets message 110 one second after each start.
        CameraUtil.getInstance(mContext).doStartPreview(surfaceHolder);
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(110);
                }
            }, 1000);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraUtil.getInstance(mContext).doOpenCamera(CameraInfo.CAMERA_FACING_FRONT);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraUtil.getInstance(mContext).doStopPreview();
    }

    /**
     * The handler must be set before the surface changes for message 110 to be sent.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
