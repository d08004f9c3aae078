/*
 * Base activity that puts each subclass layout inside a shared title bar layout with a back
 * button, several optional right-side buttons, a status bar spacer and a divider line. Both
 * setContentView overloads install base_title, place the content in content_layout and then look
 * up the title views, registering the activity itself as click listener on most buttons.
 * AbstractAppCompatActivity then binds ButterKnife, which replaces the left button listener with a
 * debouncing one that still calls onClick, so back closes the activity. The title helpers and
 * setFullScreen need setContentView to have run first.
 */
package com.pririfen.seller.dvdbusiness.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.pririfen.seller.R;
import com.pririfen.seller.util.StatusBarUtil;

/**
 * 带有头部Title
 */
public abstract class AbstractTitleActivity extends AbstractAppCompatActivity implements View.OnClickListener {
    private TextView titleText = null;
    private FrameLayout titleLayout = null;
    private ImageView leftButton = null;
    @Nullable
    public ImageView right = null;
    @Nullable
    public TextView right2 = null;
    @Nullable
    public ImageView right_btn_share = null;

    @Nullable
    public ImageView right_btn_question = null;

    @Nullable
    public ImageView right_btn_service = null;

    @Nullable
    public RelativeLayout rl_status_bar = null;

    @Nullable
    public View v_line = null;

    /**
     * Reports zero until the title bar has been laid out.
     */
    public int getHeight() {
        return titleLayout.getHeight();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * @param bundle Bundle
     * @param clazz  class
     * @description 带数据 启动另一个activity 如果不需要数据请直接使用startActivity()方法
     */
    public void startActivity(Bundle bundle, Class clazz) {
        // Uses the context field set in the parent onCreate, so call this only after onCreate.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, clazz);
        startActivity(intent);
    }

    /**
     * @param clazz class
     * @description 启动另一个activity
     */
    public void startActivity(Class clazz) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        startActivity(intent);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }


    /**
     * 隐藏Title栏
     */
    protected void hideTitleBar() {
        titleLayout.setVisibility(View.GONE);
        // The divider is hidden along with the bar, so no stray line remains at the top.
        v_line.setVisibility(View.GONE);
    }

    /**
     * 根据id设置Title栏的文字
     *
     * @param resId 字符串ID
     */
    protected void setTitleText(int resId) {
        titleText.setText(resId);
    }

    /**
     * 按照字符串设置Title栏的文字
     *
     * @param title 标题
     */
    protected void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * 根据id显示并设置Title2的文字
     *
     * @param resId 字符串ID
     */
    protected void setRight2Text(int resId) {
        // Makes the text button visible before setting its text, so calling this alone is enough
        // to show it.
        right2.setVisibility(View.VISIBLE);
        right2.setText(resId);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.base_title);
        LinearLayout contentLayout = findViewById(R.id.content_layout);
        // Passing contentLayout as root attaches the inflated view to it and applies its layout
        // params; the title views are looked up only after the base layout is in place.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, contentLayout);
        initTitleViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.base_title);
        LinearLayout contentLayout = findViewById(R.id.content_layout);
        contentLayout.addView(view);
        initTitleViews();
    }

    private void initTitleViews() {
        titleText = findViewById(R.id.title);
        leftButton = findViewById(R.id.left_btn);
        right = findViewById(R.id.right_btn);
        right2 = findViewById(R.id.right_btn2);
        titleLayout = findViewById(R.id.title_layout);
        right_btn_share = findViewById(R.id.right_btn_share);
        right_btn_question = findViewById(R.id.right_btn_question);
        right_btn_service = findViewById(R.id.right_btn_service);
        rl_status_bar = findViewById(R.id.rl_status_bar);
        v_line = findViewById(R.id.v_line);
        // The activity itself handles these five buttons; right_btn_service gets no listener here.
        right.setOnClickListener(this);
        right2.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        right_btn_share.setOnClickListener(this);
        right_btn_question.setOnClickListener(this);

    }

    public void setFullScreen() {
        // Full screen applies from API 20 (KITKAT_WATCH) on, and the spacer is sized to the status
        // bar height so content starts below it; on older versions the spacer is removed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            StatusBarUtil.setFullScreen(getWindow());
            int statusHeight = StatusBarUtil.getStatusBarHeight(this);
            if (statusHeight > 0) {
                // The cast assumes rl_status_bar sits directly in a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_status_bar.getLayoutParams();
                params.height = statusHeight;
                rl_status_bar.setLayoutParams(params);
            }
            rl_status_bar.setVisibility(View.VISIBLE);
        } else {
            rl_status_bar.setVisibility(View.GONE);
        }
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        // Replaces the activity as listener, so onClick no longer sees taps on this button.
        right.setOnClickListener(listener);
    }

    public void setRight2OnClickListener(View.OnClickListener listener) {
        right2.setOnClickListener(listener);
    }

    @Override
    @OnClick(R.id.left_btn)
    public void onClick(View view) {
        // Only the left button is handled here; subclasses override onClick for the right-side
        // buttons.
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

}
