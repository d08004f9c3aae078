/*
 * Full-screen bottom sheet offering camera, album and cancel options for picking a photo.
 * requestCameraPermission asks for camera access, plus storage read below Android 10. Only after
 * that is granted does it call showPopup, which shows the sheet at the bottom of the anchor's
 * window and dims the Activity window. Each row tap and each tap above the options panel ends in
 * dismiss, which fires the DismissCallback and undoes the dimming. The Activity is held through a
 * WeakReference and checked for null or finishing before its window is touched.
 */
package com.pririfen.seller.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.permission.PermissionDialogConfig;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {

    private LinearLayout contentLayout;


    //////////////////////////////////////////////////////////////////////////
    //Listener
    //////////////////////////////////////////////////////////////////////////

    private PhotoSelectCallback photoCallback;
    /**
     * shareCallback also serves as the cancel notice: both the cancel row and taps above the
     * options panel call onShare.
     */
    private ShareCallback shareCallback;
    private DismissCallback dismissCallback;

    ///////////////////////////////////////////////////////////////////////////
    // config
    ///////////////////////////////////////////////////////////////////////////

    private boolean dimEnabled = true;

    ////////////////////////////////////////////////////////////////////////
    //Android properties
    ////////////////////////////////////////////////////////////////////////

    private final Reference<Activity> activityRef;


    private TextView takePhotoText;
    private TextView takePhotosText;

    public PhotoPopupWindow(Activity activity) {
        super();
        activityRef = new WeakReference<>(activity);
        // Inflation uses the application context; only the window dimming needs the Activity
        // itself.
        initView(activity.getApplicationContext());
        // Matching the parent in both directions makes the transparent area above the options part
        // of the popup, which is how the touch listener below sees outside taps.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        update();

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.popWindow_animation);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.popupwindow_phpto, null);
        setContentView(contentView);

        contentLayout = contentView.findViewById(R.id.id_content_popupwindow);
        LinearLayout takePhotoLayout = contentView.findViewById(R.id.id_take_photo);
        LinearLayout getPhotoLayout = contentView.findViewById(R.id.id_get_photo);
        LinearLayout cancelLayout = contentView.findViewById(R.id.id_cancle_photo);

        takePhotoText = contentView.findViewById(R.id.id_take_photo_tv);
        takePhotosText = contentView.findViewById(R.id.id_take_photos_tv);

        takePhotoLayout.setOnClickListener(this);
        getPhotoLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are relative to the content view, so a Y above the options
                // panel's top is the empty area. Returning false lets the event continue after
                // dismissing.
                if (event.getY() < contentLayout.getTop()) {
                    if (shareCallback != null) {
                        shareCallback.onShare();
                    }
                    dismiss();
                }
                return false;
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // ui convert
    ///////////////////////////////////////////////////////////////////////////

    private void showPopup(View anchor) {
        // Acts as a toggle: a second call while showing dismisses and restores full alpha, even
        // when dimming is disabled. In this class it is reached only from the permission grant
        // callback.
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("PhotoPopupWindowV2", "showPopupWindow: activity is not active");
            }
            return;
        }

        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            if (dimEnabled) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Alpha 0.3 on the Activity window plus FLAG_DIM_BEHIND darken the screen behind
                // the sheet; dismiss sets alpha back to 1 and clears the flag.
                lp.alpha = 0.3f;
                activity.getWindow().setAttributes(lp);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        } else {
            dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

    }

    @Override
    public void dismiss() {
        // The DismissCallback fires before the Activity check, so listeners are told even when the
        // dimming cannot be undone.
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("PhotoPopupWindowV2", "showPopupWindow: activity is not active");
            }
            return;
        }

        if (dimEnabled) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }


    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setPhotoCallback(PhotoSelectCallback photoCallback) {
        this.photoCallback = photoCallback;
    }

    /**
     * A null or empty string hides the matching label with GONE instead of keeping the layout's
     * text. A hidden label stays hidden after a later non-empty call, since only its text is set.
     */
    public void setTexts(String takePhotoStr, String takePhotosStr) {
        if (takePhotoText != null && !TextUtils.isEmpty(takePhotoStr)) {
            takePhotoText.setText(takePhotoStr);
        } else {
            if (takePhotoText != null) {
                takePhotoText.setVisibility(View.GONE);
            }
        }
        if (takePhotosText != null && !TextUtils.isEmpty(takePhotosStr)) {
            takePhotosText.setText(takePhotosStr);
        } else {
            if (takePhotosText != null) {
                takePhotosText.setVisibility(View.GONE);
            }
        }
    }


    public void requestCameraPermission(final View anchor, String dTitle, String dTip) {
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        // From Android 10 (API 29) only CAMERA is requested; older versions also request
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setPermissions(Manifest.permission.CAMERA);
        } else {
            builder.setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        builder.setTip(dTip);
        builder.setPositiveText("好的");
        PermissionRequest permissionRequest = builder.build();
        PermissionDialogConfig.register(permissionRequest, dTitle, dTip, "取消");
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onDenied(List<String> deniedList) {
                // On denial the sheet never opens; the user sees only a long toast.
                ToastUtils.showLongResource(R.string.default_photo_permission_tip);
            }

            @Override
            public void onGranted() {
                showPopup(anchor);
            }
        };
        PermissionManager permissionManager = PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext());
        permissionManager.request(permissionRequest, callback);
    }

    @Override
    public void onClick(View v) {
        // Each callback runs before dismiss, so it fires while the popup is still showing and
        // ahead of the DismissCallback. The default branch covers the cancel row, the only other
        // view given this listener.
        switch (v.getId()) {
            case R.id.id_take_photo:
                if (photoCallback != null) {
                    photoCallback.onCameraItemSelected();
                }
                dismiss();
                break;
            case R.id.id_get_photo:
                if (photoCallback != null) {
                    photoCallback.onAlbumItemSelected();
                }
                dismiss();
                break;
            default:
                if (shareCallback != null) {
                    shareCallback.onShare();
                }
                dismiss();
                break;
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////

    public interface PhotoSelectCallback {
        /**
         * onCameraItemSelected follows a tap on the camera row and onAlbumItemSelected a tap on
         * the album row; each runs before the popup closes.
         */
        void onCameraItemSelected();

        void onAlbumItemSelected();
    }

    public interface ShareCallback {
        /**
         * Called from the cancel row and from taps above the options panel.
         */
        void onShare();
    }

    public interface DismissCallback {
        /**
         * Called on every dismiss, whichever path closed the popup.
         */
        void onDismiss();
    }


}
