/*
 * Bottom action sheet that lists string options in a full-screen popup over an Activity, and is
 * shown only after a camera permission request is granted. The constructor copies the items and
 * builds one RecyclerView row per option. Tapping a row reports its position through
 * SelectListener.onSelected, the cancel row reports onDismiss, and a touch above the sheet just
 * closes it. Showing fades the host window to alpha 0.3, and the dismiss override sets it back to
 * 1. The host is reached through a weak reference, so each window change first checks that it is
 * alive and not finishing.
 */
package com.pririfen.seller.command.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.log.DVDDebugToggle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Read only by dismiss and never changed in this class, so closing restores the host window's
     * alpha.
     */
    private boolean dimEnabled = true;
    /**
     * Own copy of the options, backing the adapter, so positions passed to SelectListener index
     * into this list.
     */
    private ArrayList<String> items = new ArrayList<String>();
    private LinearLayout contentLayout;
    private SelectListener listener;
    /**
     * Weak, so the popup does not keep the Activity reachable; get() may return null once it is
     * gone.
     */
    private final Reference<Activity> activityRef;

    public PhotoPopupWindow(Activity activity, ArrayList<String> items) {
        this.activityRef = new WeakReference<Activity>(activity);
        // When CollectionUtils reports the list empty, construction stops here, leaving no content
        // view, size, focus or animation set.
        if (CollectionUtils.isEmpty(items))
            return;
        this.items.addAll(items);
        initView(activity.getApplicationContext());
        // Full-screen size lets the root view receive touches above the sheet, which the touch
        // listener uses to close it.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        this.update();
        // Fully transparent background, so the dimming comes from the host window's alpha, not
        // from the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.popWindow_animation);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.sheet_view_layout, null);
        RecyclerView popWindow;
        this.setContentView(view);
        contentLayout = view.findViewById(R.id.id_content_popupwindow);
        LinearLayout cancel = view.findViewById(R.id.id_cancle_photo);
        popWindow = view.findViewById(R.id.rv_sheet_view);
        cancel.setOnClickListener(this);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch y is relative to the root view, so a touch at y=120 with the panel top at
                // 600 closes the popup; returning false leaves the event unconsumed.
                if (event.getY() < contentLayout.getTop()) {
                    dismiss();
                }
                return false;
            }
        });
        SingleLayoutAdapter<String> itemAdapter = new SingleLayoutAdapter<String>(context, R.layout.sheet_item_view, items) {
            @Override
            protected void convertItem(CommonViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_sheet_content, item);
            }
        };
        itemAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {

                return false;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The listener, if set, gets the row position before the popup closes; onDismiss
                // is not called on this path.
                if (listener != null) {
                    listener.onSelected(position);
                }
                dismiss();
            }
        });
        popWindow.setLayoutManager(new LinearLayoutManager(context));
        popWindow.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles: opens at the bottom and fades the host to alpha 0.3, or, if already showing, closes
     * it and sets alpha back to 1. Does nothing when the Activity is gone or finishing.
     */
    private void showPopup(View parent) {
        Activity activity = activityRef.get();
        if (null == activity || activity.isFinishing()) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("PhotoPopupWindowV2", "showPopupWindow: activity is not active");
            }
            return;

        }
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.alpha = 0.3f;
            activity.getWindow().setAttributes(layoutParams);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dismiss();
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.alpha = 1f;
            activity.getWindow().setAttributes(layoutParams);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void dismiss() {
        // The popup closes first even when the Activity is gone; only the alpha restore needs a
        // live Activity.
        super.dismiss();
        Activity activity = activityRef.get();
        if (null == activity || activity.isFinishing()) {
            if (DVDDebugToggle.DEBUGD) {
                Log.i("PhotoPopupWindowV2", "showPopupWindow: activity is not active");
            }
            return;

        }
        if (dimEnabled) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.alpha = 1f;
            activity.getWindow().setAttributes(layoutParams);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }


    /**
     * Asks for CAMERA alone on API 29 (Q) and later, and for CAMERA plus READ_EXTERNAL_STORAGE
     * below that. The sheet appears only in onGranted; a denial shows a toast and leaves it
     * closed.
     */
    public void requestCameraPermission(final View parent) {
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            builder.permissions(Manifest.permission.CAMERA);
        }else{
            builder.permissions(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionRequest request = builder.build();
        PermissionManager.with(CommonApplication.getApp().getApplicationContext()).request(request, new PermissionCallback() {
            @Override
            public void onGranted() {
                showPopup(parent);
            }

            @Override
            public void onDenied(List<String> deniedList) {
                ToastUtils.showLongResource(R.string.default_photo_permission_tip);
            }

        });
    }

    /**
     * Handles the cancel row: tells the listener onDismiss, then closes the popup.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (listener!=null){
            listener.onDismiss();
        }
        dismiss();
    }

    public interface SelectListener {
        void onSelected(int position);
        void onDismiss();
    }
}
