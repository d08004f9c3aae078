/*
 * A full-screen, see-through bottom sheet for saving previewed images, offering save-current,
 * save-all and cancel, with the image count shown in its text. The constructor inflates and wires
 * the layout, and showPopupWindow toggles the sheet while fading the host activity's window to
 * alpha 0.3. The overridden dismiss brings the window back to alpha 1 on every close. onClick
 * closes the sheet before handing the tapped row's id to the listener from setIPopupWindowClick.
 */
package com.pririfen.seller.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;

public class ImagePreViewPopupWindow extends PopupWindow implements View.OnClickListener {

    private View conentView;
    private Activity activity;
    private LinearLayout contentLinearLayout;
    private LinearLayout mSaveAllLayout;
    private LinearLayout mSaveCurrentLayout;
    private LinearLayout mCancleLayout;
    private TextView mImgCountTextView;

    private int imageCount;

    private IPopupWindowOnClick iPopupWindowOnClick;

    public ImagePreViewPopupWindow(@NonNull Activity activity, int imageCount) {
        this.activity = activity;
        // Assigned before initView, which writes this value into the count text.
        this.imageCount = imageCount;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_image_preview, null);
        initView();

        this.setContentView(conentView);
        // The full-screen size lets the touch listener catch taps above the panel, and those taps
        // close it.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0);//设置为全透明
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popWindow_animation);
    }

    private void initView() {
        contentLinearLayout = conentView.findViewById(R.id.id_imag_preview_content);
        mSaveAllLayout = conentView.findViewById(R.id.id_imag_preview_saveall);
        mSaveCurrentLayout = conentView.findViewById(R.id.id_imag_preview_savecurrent);
        mCancleLayout = conentView.findViewById(R.id.id_imag_preview_cancle_ly);

        mImgCountTextView = conentView.findViewById(R.id.id_imag_preview_imagecount_tv);
        // Shows the count followed by the measure word 张; for example, an imageCount of 5 gives
        // "5张".
        mImgCountTextView.setText(imageCount + "张");

        mSaveAllLayout.setOnClickListener(this);
        mSaveCurrentLayout.setOnClickListener(this);
        mCancleLayout.setOnClickListener(this);

        // Coordinates are relative to the full-screen content view, so a tap above the panel's top
        // dismisses. Returning false leaves the event unconsumed.
        conentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @NonNull MotionEvent event) {
                if (event.getY() < contentLinearLayout.getTop()) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * When hidden, shows the sheet at the bottom of the parent's window and fades the activity to
     * alpha 0.3. Otherwise it dismisses, which already restores alpha to 1.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.3f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            this.dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // dismiss runs before the callback so the activity is opaque again when the listener acts.
        // Cancel closes without a callback, and nothing is reported when no listener is set.
        switch (v.getId()) {
            case R.id.id_imag_preview_savecurrent:
                dismiss();
                if (iPopupWindowOnClick != null) {
                    iPopupWindowOnClick.popupWindowOnclick(R.id.id_imag_preview_savecurrent);
                }
                break;
            case R.id.id_imag_preview_saveall:
                dismiss();
                if (iPopupWindowOnClick != null) {
                    iPopupWindowOnClick.popupWindowOnclick(R.id.id_imag_preview_saveall);
                }
                break;
            case R.id.id_imag_preview_cancle_ly:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.dismiss();
    }

    public void setIPopupWindowClick(IPopupWindowOnClick iPopupWindowOnClick) {
        this.iPopupWindowOnClick = iPopupWindowOnClick;
    }
}
