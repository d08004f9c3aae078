/*
 * Bottom popup offering camera, album and cancel choices, shown only after camera and storage
 * permissions are granted. showPopupWindow asks PermissionManager for both permissions. On grant,
 * showWindow toggles the window and dims the host activity's window to alpha 0.3; a denial only
 * shows a toast. The host activity is held weakly. Each call to dismiss goes through the override,
 * which restores the activity's alpha to 1.0 when the activity is still alive. Item choices reach
 * an OnItemSelectedListener before the window closes.
 */
package com.pririfen.seller.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.application.CommonApplication;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class PhotoPopupWindowV2 extends PopupWindow implements View.OnClickListener{
    private static final String LOG_TAG = "PhotoPopupWindowV2";

    /**
     * Held weakly so the popup does not keep the activity alive; each use checks for null and for
     * isFinishing first.
     */
    private final Reference<Activity> mActivity;
    private LinearLayout mLlContent;
    private OnItemSelectedListener mOnItemSelectedListener;

    public PhotoPopupWindowV2(@NonNull Activity activity) {
        this.mActivity = new WeakReference<>(activity);
        // The layout is inflated with the application context, so the activity is needed only for
        // dimming its window.
        initView(activity.getApplicationContext());
        // Filling the screen lets the root view catch taps above mLlContent and dismiss on them.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        update();
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.popWindow_animation);
    }

    private void initView(Context context) {
        View convertView = LayoutInflater.from(context.getApplicationContext()).inflate(
                R.layout.popupwindow_phpto, null);
        setContentView(convertView);
        mLlContent = convertView.findViewById(R.id.id_content_popupwindow);
        LinearLayout linearLayoutCamera = (LinearLayout) convertView
                .findViewById(R.id.id_take_photo);
        LinearLayout linearLayoutPhoto = convertView.findViewById(R.id.id_get_photo);
        LinearLayout linearLayoutCancel = (LinearLayout) convertView
                .findViewById(R.id.id_cancle_photo);
        linearLayoutCamera.setOnClickListener(this);
        linearLayoutPhoto.setOnClickListener(this);
        linearLayoutCancel.setOnClickListener(this);

        // A touch above the top of the content area dismisses; returning false does not consume
        // the event.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @NonNull MotionEvent event) {
                if (event.getY() < mLlContent.getTop())
                    dismiss();
                return false;
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.id_take_photo:
                // The listener runs before dismiss, while the host window is still dimmed.
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onCameraItemSelected();
                }
                dismiss();
                break;
            case R.id.id_get_photo:
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onAlbumItemSelected();
                }
                dismiss();
                break;
            // Covers the cancel row and any other id: it only closes the window.
            default:
                dismiss();
                break;
        }
    }

    /**
     * Requests camera and storage permissions, then shows the window.
     *
     * @param parent view the window is shown in
     */
    public void showPopupWindow(final View parent) {
        // The result arrives through the callback: the window opens only from onGranted, once both
        // permissions are granted, while onDenied shows a toast and no window.
        PermissionManager acp = PermissionManager.getInstance(CommonApplication.getAppContext());
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        builder.setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionRequest acpOptions = builder.build();
        PermissionCallback acpListener = new PermissionCallback() {
            @Override
            public void onGranted() {
                showWindow(parent);
            }

            @Override
            public void onDenied(List<String> permissions) {
                DVDToastUtil.toastLong(R.string.default_photo_permission_tip);
            }
        };
        acp.request(acpOptions, acpListener);
    }

    private void showWindow(View parent) {
        Activity activity = mActivity.get();
        // The permission result can arrive after the activity is gone or finishing; the method
        // then logs in debug builds and returns without showing.
        if (null == activity || activity.isFinishing()) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i(LOG_TAG, "showPopupWindow: activity is not active");
            }
            return;
        }

        // When the window is already showing, this call closes it instead and resets the host
        // alpha to 1.0.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // The host activity window stays at 0.3 alpha while the popup is up.
            lp.alpha = 0.3f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void dismiss() {
        // The popup closes first, even when the activity is gone and the alpha reset below is
        // skipped.
        super.dismiss();
        Activity activity = mActivity.get();
        if (null == activity || activity.isFinishing()) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i(LOG_TAG, "showPopupWindow: activity is not active");
            }
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Receives the camera or album choice; cancel reports nothing.
     */
    public interface OnItemSelectedListener {
        void onCameraItemSelected();

        void onAlbumItemSelected();
    }
}
