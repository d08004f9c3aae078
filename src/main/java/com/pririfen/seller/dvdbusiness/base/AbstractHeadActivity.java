/*
 * Base activity that wraps each subclass layout in a shared header layout with a title and a back
 * arrow, and keeps portrait orientation from AbstractActivity. Both setContentView overloads first
 * install the header layout, look up the header views, and then add the subclass content into the
 * ll_base_head container. The title setters use those views, so they work only after
 * setContentView.
 */
package com.pririfen.seller.dvdbusiness.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;

/**
 * 带自定义头部Title的Activity的基类
 */
public abstract class AbstractHeadActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected final void setHeadTitleText(String title) {
        titleView.setText(title);
    }

    protected final void setHeadTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The given id is not used as the window content; it is inflated as a child of
        // ll_base_head and attached directly because the last argument is true.
        super.setContentView(R.layout.base_title_v2);
        initHeadViews();
        LinearLayout ll_head = findViewById(R.id.ll_base_head);

        View contentView = LayoutInflater.from(this).inflate(layoutResID, ll_head, true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.base_title_v2);
        initHeadViews();
        LinearLayout ll_head = findViewById(R.id.ll_base_head);

        //检查LayoutParms是否为空
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Params are converted to LinearLayout.LayoutParams so the child fits its LinearLayout
        // container: missing params become match_parent on both axes, margin params keep their
        // margins, and other params keep only width and height.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                layoutParams = new LinearLayout.LayoutParams(
                        (ViewGroup.MarginLayoutParams) layoutParams);
            } else {
                layoutParams = new LinearLayout.LayoutParams(
                        layoutParams);
            }
        }


        ll_head.addView(view, layoutParams);

    }

    private void initHeadViews() {
        headLayout = findViewById(R.id.rl_base_head);
        titleView = findViewById(R.id.tv_base_head_title);
        backButton = findViewById(R.id.iv_base_head_back);
        headLine = findViewById(R.id.v_base_head_line);

        // The back arrow behaves like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    protected RelativeLayout headLayout;
    protected View headLine;
    protected TextView titleView;
    protected ImageView backButton;
}
