/*
 * A full-screen, see-through bottom sheet of actions for a shared item. The constructor inflates
 * the layout, wires the rows in initView and sizes the window. showPopupWindow toggles the sheet
 * and fades the host activity's window while it shows. onClick closes the sheet and reports the
 * tapped row's id to the listener set by setIPopupWindowClick. The isCurrent flag, fixed at
 * construction, picks which rows are visible, and every close through the overridden dismiss puts
 * the activity window's alpha back to 1 before the popup goes away.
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

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;

public class FreshMorePopupWindow extends PopupWindow implements View.OnClickListener {

    private View conentView;
    /**
     * Kept so the host window's attributes can be reached when the popup shows and when it is
     * dismissed.
     */
    private Activity activity;
    private LinearLayout contentLinearLayout;
    private LinearLayout mSaveAllLayout;
    private LinearLayout mReportLayout;
    private LinearLayout mDeletLayout;
    private LinearLayout mEditLayout;
    private LinearLayout mCancleLayout;
    private View mReportView;
    private View mEditView;
    private View mDeletView;

    //是否是自己的分享
    private boolean isCurrent;

    /**
     * Receives the id of a tapped action row. It stays null until setIPopupWindowClick is called,
     * and while it is null taps only close the popup.
     */
    private IPopupWindowOnClick iPopupWindowOnClick;

    public FreshMorePopupWindow(@NonNull Activity activity, boolean isCurrent) {
        this.activity = activity;
        // Must be assigned before initView runs, because initView reads it to choose the visible
        // rows.
        this.isCurrent = isCurrent;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_fresh, null);
        initView();

        this.setContentView(conentView);
        // Matching the parent in both directions makes the content view cover the screen, so the
        // touch listener in initView can see taps above the panel.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key input, such as the back key, instead of the
        // activity.
        this.setFocusable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0);//设置为全透明
        // The transparent background keeps the full-screen window see-through outside the panel.
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popWindow_animation);
    }

    private void initView() {
        contentLinearLayout = conentView.findViewById(R.id.id_fresh_pop_content);
        mSaveAllLayout = conentView.findViewById(R.id.id_fresh_pop_save_all_ly);
        mReportLayout = conentView.findViewById(R.id.id_fresh_pop_report_ly);
        mDeletLayout = conentView.findViewById(R.id.id_fresh_pop_delet_ly);
        mEditLayout = conentView.findViewById(R.id.id_fresh_pop_edit_ly);
        mCancleLayout = conentView.findViewById(R.id.id_fresh_pop_cancle_ly);

        mSaveAllLayout.setOnClickListener(this);
        mReportLayout.setOnClickListener(this);
        mDeletLayout.setOnClickListener(this);
        mEditLayout.setOnClickListener(this);
        mCancleLayout.setOnClickListener(this);

        mReportView = conentView.findViewById(R.id.id_fresh_pop_report_view);
        mEditView = conentView.findViewById(R.id.id_fresh_pop_delet_view);
        mDeletView = conentView.findViewById(R.id.id_fresh_pop_edit_view);

        // For the user's own share, the delete and edit rows and their separator views are shown
        // and the report row is hidden; otherwise it is the reverse. The save-all and cancel rows
        // keep whatever visibility the layout gives them.
        if (isCurrent) {//如果是自己的分享
            mReportLayout.setVisibility(View.GONE);
            mReportView.setVisibility(View.GONE);

            mDeletLayout.setVisibility(View.VISIBLE);
            mDeletView.setVisibility(View.VISIBLE);

            mEditLayout.setVisibility(View.VISIBLE);
            mEditView.setVisibility(View.VISIBLE);

        } else {
            mReportLayout.setVisibility(View.VISIBLE);
            mReportView.setVisibility(View.VISIBLE);

            mDeletLayout.setVisibility(View.GONE);
            mDeletView.setVisibility(View.GONE);

            mEditLayout.setVisibility(View.GONE);
            mEditView.setVisibility(View.GONE);
        }


        // getY is relative to the full-screen content view, so a y above the panel's top edge
        // means the tap landed in the transparent area and closes the popup. Returning false
        // leaves the touch unconsumed.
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
     * When hidden, the popup is shown anchored to the bottom of the parent's window and the
     * activity window's alpha drops to 0.3 so it fades behind. When shown, it is dismissed; the
     * overridden dismiss already sets alpha back to 1 before this branch sets it again.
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
        // Each action row dismisses first, so the activity is back at full alpha before the
        // listener runs, and then passes its own id. Cancel only dismisses.
        switch (v.getId()) {
            case R.id.id_fresh_pop_save_all_ly:
                dismiss();
                if (iPopupWindowOnClick != null) {
                    iPopupWindowOnClick.popupWindowOnclick(R.id.id_fresh_pop_save_all_ly);
                }
                break;
            case R.id.id_fresh_pop_report_ly:
                dismiss();
                if (iPopupWindowOnClick != null) {
                    iPopupWindowOnClick.popupWindowOnclick(R.id.id_fresh_pop_report_ly);
                }
                break;
            case R.id.id_fresh_pop_edit_ly:
                dismiss();
                if (iPopupWindowOnClick != null) {
                    iPopupWindowOnClick.popupWindowOnclick(R.id.id_fresh_pop_edit_ly);
                }
                break;
            case R.id.id_fresh_pop_delet_ly:
                dismiss();
                if (iPopupWindowOnClick != null) {
                    iPopupWindowOnClick.popupWindowOnclick(R.id.id_fresh_pop_delet_ly);
                }
                break;
            case R.id.id_fresh_pop_cancle_ly:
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

    /**
     * Set this before the popup is shown. With a null listener the action rows only close the
     * popup.
     */
    public void setIPopupWindowClick(IPopupWindowOnClick iPopupWindowOnClick) {
        this.iPopupWindowOnClick = iPopupWindowOnClick;
    }
}
