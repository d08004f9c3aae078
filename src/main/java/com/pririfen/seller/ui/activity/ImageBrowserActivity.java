/*
 * Base screen for full-screen image paging that subclasses finish by supplying an optional title
 * layout, an optional bottom layout and their own view setup. onCreate sets the shared layout,
 * finds the pager, applies the status bar style and inflates the two subclass layouts into their
 * containers. It calls initView last, so a subclass can use viewPager and the added views there.
 * addData and setCurrentItem pass straight through to the pager.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.view.ImageBrowserViewPager;
import com.pririfen.seller.util.StatusBarUtil;

import java.util.List;

public abstract class ImageBrowserActivity extends AppCompatActivity {
    public static final String IMG_LIST = "imgList";
    public ImageBrowserViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        viewPager = findViewById(R.id.vp_browser);
        StatusBarUtil.setStatusBar(getWindow());
        // Title goes in first, then the bottom bar, and both are in place before initView runs.
        addTitleLayout();
        addBottomLayout();
        initView();

    }

    /**
     * 添加底部导航
     */
    private void addBottomLayout() {
        int bottomLayout = setBottomLayout();
        // A layout id of 0 means the subclass wants no bottom bar, and the container is left
        // empty.
        if (bottomLayout == 0) return;
        // The view is inflated with no parent, so the layout_ attributes on the layout's root are
        // not applied; the container's defaults are used when it is added.
        View bottomView = LayoutInflater.from(this).inflate(bottomLayout, null);
        if (bottomView == null) return;
        LinearLayout bottomLayout1 = findViewById(R.id.ll_bottom);
        bottomLayout1.addView(bottomView);
    }

    /**
     * 添加标题
     */
    private void addTitleLayout() {
        int titleLayout = setTitle();
        // As with the bottom bar, returning 0 from setTitle leaves the title container empty.
        if (titleLayout == 0) return;
        View titleView = LayoutInflater.from(this).inflate(titleLayout, null);
        if (titleView == null) return;
        LinearLayout bottomLayout = findViewById(R.id.ll_title);
        bottomLayout.addView(titleView);
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 设置底部的布局
     */
    public abstract int setBottomLayout();

    /**
     * 设置标题的布局
     */
    public abstract int setTitle();

    public void addData(List<String> imgList) {
        viewPager.addImages(imgList);
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }
}
