/*
 * Wraps the android.hardware.Camera API behind one process-wide instance. A caller gets it with
 * getInstance, opens a camera by id, starts preview on a SurfaceHolder, and later stops preview,
 * which also releases the camera. Opening records which way the camera faces, and preview setup
 * uses that to choose focus and flash modes. The preview size is parsed from the camera's
 * parameter string and matched against the screen size, read through the Context last passed to
 * getInstance.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 摄像头工具类
 */

public class CameraUtil {

  public static final int PREVIEW_HAS_STARTED = 110;
  // 正则
  private static final Pattern COMMA_PATTERN = Pattern.compile(",");
  /**
   * Static and replaced on every getInstance call, so toasts and screen metrics use the most
   * recent caller's Context.
   */
  private static Context mContext;

  /**
   * Set by doStartPreview once the camera is configured. doStopPreview only stops and releases the
   * camera when this is set.
   */
  private boolean isPreview;

  @Nullable
  private Camera mCamera;
  @NonNull
  private Camera.CameraInfo mCameraInfo;
  /**
   * Stays -1 until doOpenCamera is called.
   */
  private int cameraId = -1;

  private static CameraUtil mCameraUtil;

  public CameraUtil() {
    mCameraInfo = new Camera.CameraInfo();
  }

  /**
   * Creates the instance once but overwrites its Context on every call. The method is synchronized
   * so that concurrent first calls cannot create two instances.
   */
  public synchronized static CameraUtil getInstance(Context context) {
    if (mCameraUtil == null) {
      mCameraUtil = new CameraUtil();
    }
    mContext = context;
    return mCameraUtil;
  }

  public int getCameraId() {
    return cameraId;
  }

  /**
   * 打开相机
   */
  public void doOpenCamera(int cameraId) {
    // The id is stored before opening, so getCameraId reports the requested id even when opening
    // fails. A failure shows a toast and leaves mCamera as it was.
    Log.d("CameraUtil", "open camera" + cameraId);
    try {
      this.cameraId = cameraId;
      mCamera = Camera.open(cameraId);
      Camera.getCameraInfo(cameraId, mCameraInfo);
    } catch (Exception e) {
      ToastCommom.createToastConfig().ToastShow(mContext, "请检查您的摄像头");
      e.printStackTrace();
    }
  }

  /**
   * 开始预览
   *
   * @param mSurfaceHolder 用于预览的SurfaceHolder
   */
  public void doStartPreview(SurfaceHolder mSurfaceHolder) {
    // Rotates the preview 90 degrees and, only for a back-facing camera, turns on continuous focus
    // and turns off flash. It then applies the best matching preview size when one is found, binds
    // the surface and starts preview.
    if (isPreview) {//如果正在预览则停止
      mCamera.stopPreview();
    }
    if (mCamera != null) {
      int precessDegree = 90;
      mCamera.setDisplayOrientation(precessDegree);
      Camera.Parameters pa = mCamera.getParameters();

      //后置摄像头自动对焦
      if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        pa.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        pa.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
      }

      Camera.Size size = findBestPreviewSize(pa);
      if (size != null) {
        pa.setPreviewSize(size.width, size.height);
      }
      // Parameters are read, changed and written back as one object; reading them again afterwards
      // shows what the camera actually accepted.
      mCamera.setParameters(pa);//设置相机的参数
      //查看最终的设置
      final Camera.Parameters parameters = mCamera.getParameters();
      Log.i("CameraUtil", "最终设置:PreviewSize--With = " + parameters.getPreviewSize().width
          + "Height = " + parameters.getPreviewSize().height);
      Log.i("CameraUtil", "最终设置:PictureSize--With = " + parameters.getPictureSize().width
          + "Height = " + parameters.getPictureSize().height);
      try {
        mCamera.setPreviewDisplay(mSurfaceHolder);//将相机和SurfaceHolder进行绑定
        mCamera.startPreview();//开启预览
      } catch (IOException e) {
        e.printStackTrace();
      }
      isPreview = true;
    }
  }

  private Camera.Size findBestPreviewSize(@NonNull Camera.Parameters parameters) {
    // Reads the raw comma-separated size list, such as 1280x720,640x480, falling back to the
    // singular key.
    String previewSizeValueString = parameters.get("preview-size-values");
    if (previewSizeValueString == null) {
      previewSizeValueString = parameters.get("preview-size-value");
    }

    Camera.Size cameraSize = null;

    if (previewSizeValueString != null) {
      Log.d("tag", "previewSizeValueString : " + previewSizeValueString);
      int bestX = 0;
      int bestY = 0;
      int diff = Integer.MAX_VALUE;
      // Keeps only 4:3 sizes (x*3 == y*4) and picks the one with the smallest sum of width and
      // height differences from the screen. Example: on a 1080x1920 screen, 1280x960 scores
      // 200+960 = 1160 and 640x480 scores 440+1440 = 1880, so 1280x960 wins. A candidate whose
      // score equals the current best is taken and ends the scan without the 4:3 check.
      for (String previewSize : COMMA_PATTERN.split(previewSizeValueString)) {
        previewSize = previewSize.trim();
        int dimPosition = previewSize.indexOf('x');
        // Entries without an 'x', and entries whose numbers fail to parse, are skipped.
        if (dimPosition == -1) {
          continue;
        }
        try {
          int newX = Integer.parseInt(previewSize.substring(0, dimPosition));
          int newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
          Point screenResolution = new Point(this.getScreenWH().widthPixels, this.getScreenWH().heightPixels);
          int newDiff = Math.abs(newX - screenResolution.x) + Math.abs(newY - screenResolution.y);
          if (newDiff == diff) {
            bestX = newX;
            bestY = newY;
            break;
          } else if (newDiff < diff && newX * 3 == newY * 4) {
            bestX = newX;
            bestY = newY;
            diff = newDiff;
          }
        } catch (NumberFormatException nfe) {
          continue;
        }
      }
      // If no 4:3 size was found, null is returned and the caller leaves the preview size
      // unchanged.
      if (bestX > 0 && bestY > 0) {
        cameraSize = mCamera.new Size(bestX, bestY);
      }

    } else {
      // When the camera gives no size list, the screen's own width and height are used.
      cameraSize = mCamera.new Size(this.getScreenWH().widthPixels,
          this.getScreenWH().heightPixels);
    }
    return cameraSize;
  }

  /**
   * 获取可用的机身宽高
   */
  protected DisplayMetrics getScreenWH() {
    // Depends on mContext having been set by getInstance.
    DisplayMetrics dm = new DisplayMetrics();

    dm = mContext.getResources().getDisplayMetrics();
    return dm;
  }

  public void doStopPreview() {
    // Does nothing unless preview was started. Afterwards doOpenCamera must run again before
    // another preview.
    if (isPreview) {
      isPreview = false;
      mCamera.stopPreview();
      mCamera.release();
      mCamera = null;
    }
  }

}
