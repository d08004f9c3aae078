/*
 * Popup with share-link, share-code, open-shop and cancel rows whose labels come from a list of
 * IndexShareInfo entries. The constructor inflates the layout and fills the labels by entry type.
 * It then sets up a focusable popup, wrap-content wide and full height, with a transparent
 * background. A tap on any row, or above the body, dismisses it. Row taps also pass a view id to
 * the IntCallback when one is present.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.home.IndexShareInfo;
import com.pririfen.seller.interfaces.IntCallback;

import java.util.List;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;

    /*
        分享视图的内容控件
     */
    private LinearLayout shareLinkLayout;
    private LinearLayout shareCodeLayout;
    private LinearLayout shareBodyLayout;
    private LinearLayout cancelLayout;
    private LinearLayout openShopLayout;
    private TextView codeText;
    private TextView linkText;
    private TextView openShopText;

    private IntCallback listener;

    public SharePopupWindow(Context context, List<IndexShareInfo> params) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_firstshare, null);
        initViews();

        // Entry order matters: type 1 decides whether the link row is visible, and type 2 checks
        // that visibility. A type 2 placed before any type 1 therefore sees the layout's default
        // visibility. Example: [type 1 not shown, type 2 named X] hides the link row and writes X
        // into the open-shop label. Other types are ignored, and an empty list keeps the layout's
        // texts.
        for (int i = 0; i < params.size(); i++) {
            if (params.get(i).getType() == 1) {
                if (params.get(i).isShow()) {
                    openShopText.setText(params.get(i).getName());
                    shareLinkLayout.setVisibility(View.VISIBLE);
                } else {
                    shareLinkLayout.setVisibility(View.GONE);
                }
            } else if (params.get(i).getType() == 2) {
                if ((shareLinkLayout.getVisibility()) == View.VISIBLE) {
                    linkText.setText(params.get(i).getName());
                } else {
                    openShopText.setText(params.get(i).getName());
                }
            } else if (params.get(i).getType() == 3) {
                codeText.setText(params.get(i).getName());
            }
        }

        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 更新popupWindow的状态
        this.update();

        // 实例化一个透明的ColorDrawable设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.popWindow_animation);

    }


    private void initViews() {
        shareLinkLayout = contentView.findViewById(R.id.id_share_link);
        shareCodeLayout = contentView.findViewById(R.id.id_share_code);
        shareBodyLayout = contentView.findViewById(R.id.id_share_body);
        cancelLayout = contentView.findViewById(R.id.id_cancle);
        openShopLayout = contentView.findViewById(R.id.id_share_open);
        codeText = contentView.findViewById(R.id.pop_code);
        linkText = contentView.findViewById(R.id.pop_link);
        openShopText = contentView.findViewById(R.id.pop_openshop);

        shareLinkLayout.setOnClickListener(this);
        shareCodeLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        openShopLayout.setOnClickListener(this);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Y is relative to the content view, so touches above the share body's top
                // dismiss; returning false still lets the touch reach the views.
                if (event.getY() < shareBodyLayout.getTop()) {
                    dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_share_code:
                //生成二维码
                if (listener != null) {
                    listener.onSelect(R.id.id_share_code);
                }
                break;
            case R.id.id_share_link:
                //生成链接
                if (listener != null) {
                    listener.onSelect(R.id.id_share_link);
                }
                break;
            // When the link row is hidden, the open-shop row carries the type 2 name, so in that
            // case it reports id_share_link to match the label.
            case R.id.id_share_open:
                if (listener != null) {
                    if (shareLinkLayout.getVisibility() == View.VISIBLE) {
                        listener.onSelect(R.id.id_share_open);
                    } else {
                        listener.onSelect(R.id.id_share_link);
                    }

                }
                break;
            default:
                break;
        }

        // Dismiss runs after every click, including cancel and any id not listed above.
        dismiss();
    }

}
