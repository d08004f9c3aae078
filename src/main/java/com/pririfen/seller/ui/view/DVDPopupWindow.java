/*
 * Shows a full-screen popup at the bottom with a list of the given strings and a cancel button. A
 * row click goes to IOnItemClickedListener with its position and text, and the listener's boolean
 * return decides whether the popup closes. Touches above the content panel and the cancel button
 * also close it.
 */
package com.pririfen.seller.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.ui.adapter.MyBaseAdapter;

import java.util.Arrays;
import java.util.List;

public class DVDPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private List<String> list;
    private View conentView;
    private LinearLayout contentLinearLayout;

    public void setOnItemClicked(IOnItemClickedListener onItemClicked) {
        this.mListener = onItemClicked;
    }

    private IOnItemClickedListener mListener;

    public DVDPopupWindow(@NonNull Activity activity,IOnItemClickedListener onItemClickedListener, @Nullable String... strings) {
        this.activity = activity;
        setOnItemClicked(onItemClickedListener);
        // Passing an explicit null array, such as (String[]) null, throws
        // IllegalArgumentException; calling with no strings gives an empty list instead.
        if (strings==null){
            throw new IllegalArgumentException();
        }
        // Arrays.asList wraps the array rather than copying it, so later changes to the caller's
        // array show in the list.
        list = Arrays.asList(strings);
        this.conentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_dvd,null);
        initView();
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.popWindow_animation);
    }

    private void initView() {
        ListView listView = findChildView(R.id.lv_popupwindow);
        TextView cancleTextView = findChildView(R.id.tv_cancel);
        contentLinearLayout = findChildView(R.id.ll_content_popupwindow);
        listView.setAdapter(new PopupwindowAdapter(list));
        cancleTextView.setOnClickListener(this);
        conentView.setOnTouchListener(new View.OnTouchListener()   {
            @Override
            public boolean onTouch(View view, @Nullable MotionEvent motionEvent) {
                // Only touches above the top of the content panel dismiss. Touches inside or below
                // it pass through, since the listener returns false.
                if (motionEvent!=null){
                    float heightTemp = motionEvent.getY();
                    if (heightTemp < contentLinearLayout.getTop()) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    @NonNull
    protected  <T extends View> T findChildView(int id) {
        return (T) conentView.findViewById(id);
    }

    public void showPopupWindow(View parent) {
        // Toggles between showing at the bottom of the parent's window and dismissing.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface IOnItemClickedListener {
        boolean onItemClicked(int position,String string);
    }

    public class PopupwindowAdapter extends MyBaseAdapter<List<String>, String> implements View.OnClickListener {
        public PopupwindowAdapter(List<String> list) {
            super(list);
        }

        @Override
        protected void cooking(View convertView, @NonNull BnViewHolder holder, int position) {
            TextView itemPop = (TextView) holder.get(convertView, R.id.tv_selection);
            itemPop.setText(getListItem(position));
            itemPop.setOnClickListener(this);
            // The row position is kept as a tag so the one shared click handler below can tell
            // which row was tapped.
            itemPop.setTag(Integer.valueOf(position));
        }

        @Override
        protected View createView(int position) {
            return View.inflate(DVDPopupWindow.this.activity, R.layout.item_popupwindow_dvd,null);
        }

        @Override
        public void onClick(@NonNull View view) {
            // With no listener set, row clicks do nothing and the popup stays open. A listener
            // returning false keeps it open, and returning true closes it.
            int position = (Integer) view.getTag();
            if (mListener!=null){
                boolean shouldDismiss = mListener.onItemClicked(position, getListItem(position));
                if (shouldDismiss){
                    dismiss();
                }
            }
        }
    }
}
