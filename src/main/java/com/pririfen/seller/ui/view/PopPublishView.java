/*
 * A bottom popup for starting a publish, offering take-photo, pick-from-album and cancel rows,
 * that reports each tap to a callback given at construction. The constructor inflates the layout,
 * finds the rows in initView, sizes the window and then attaches the click listeners in
 * setListener. It does not fade the host window, and onClick never closes the popup itself. Every
 * row, cancel included, is passed to the callback, which decides what to do; only a tap above the
 * body or a call to showPopupWindow closes it.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;

public class PopPublishView extends PopupWindow implements View.OnClickListener{

    private Context context;
    private View convertView;
    private IPopupWindowOnClick iPopupWindowOnClick;

    private TextView textViewPhoto;
    private TextView textViewPhotoCollection;
    private TextView textViewCancel;

    private LinearLayout linearLayoutTakePhoto;
    private LinearLayout linearLayoutPhoto;
    private LinearLayout linearLayoutCancel;

    private LinearLayout linearLayoutBody;

    public PopPublishView(@NonNull Context context, IPopupWindowOnClick iPopupWindowOnClick) {
        this.context = context;
        // onClick calls this callback without checking it, so callers must pass a non-null one.
        this.iPopupWindowOnClick = iPopupWindowOnClick;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.pop_publish_view, null);
        initView();

        this.setContentView(convertView);
        // The popup wraps its width but fills the height, so the touch listener can see taps above
        // the body.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0);//设置为全透明
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popWindow_animation);
        setListener();
    }

    private void initView() {
        linearLayoutBody = convertView.findViewById(R.id.id_share_body);
        linearLayoutTakePhoto = convertView.findViewById(R.id.id_take_photo_now);
        linearLayoutPhoto = convertView.findViewById(R.id.id_share_photo_collection);
        linearLayoutCancel = convertView.findViewById(R.id.id_cancle);
        textViewPhoto = convertView.findViewById(R.id.pop_take_photo);
        textViewPhotoCollection = convertView.findViewById(R.id.pop_photo);
        textViewCancel = convertView.findViewById(R.id.pop_cancel);

        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, @NonNull MotionEvent event) {
                // A y above the body's top edge, measured relative to the content view, means the
                // tap landed in the transparent area, so the popup is dismissed. Returning false
                // leaves the touch unconsumed.
                if (event.getY() < linearLayoutBody.getTop()) {
                    dismiss();
                }
                return false;
            }
        });

    }

    private void setListener() {
        linearLayoutCancel.setOnClickListener(this);
        linearLayoutPhoto.setOnClickListener(this);
        linearLayoutTakePhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.id_take_photo_now:
                iPopupWindowOnClick.popupWindowOnclick(R.id.id_take_photo_now);
                break;
            case R.id.id_share_photo_collection:
                iPopupWindowOnClick.popupWindowOnclick(R.id.id_share_photo_collection);
                break;
            case R.id.id_cancle:
                iPopupWindowOnClick.popupWindowOnclick(R.id.id_cancle);
                break;
        }
    }

    /**
     * Shows the popup at the bottom of the parent's window when it is hidden, and otherwise
     * dismisses it. The host window's alpha is not changed in either case.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
