/*
 * Shows a list of image URLs from the "imgList" intent extra in a pager, starting at the POSITION
 * extra (0 by default), and keeps an "n/total" counter in the title in step with swipes. It has a
 * title layout and a close button, with no comment panel or paging.
 */
package com.pririfen.seller.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.util.StatusBarUtil;

public class CommonBrowserActivity extends ImageBrowserActivity {
    public static final String POSITION = "position";
    private TextView titleNumView;


    @Override
    public int setTitle() {
        return R.layout.layout_comment_image_browser_title;
    }

    @Override
    public int setBottomLayout() {
        return 0;
    }


    /**
     * Sets the title bar's height to the status bar height.
     */
    private void setFullScreenHeight() {
        RelativeLayout layout = findViewById(R.id.rl_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void initView() {
        if (!CollectionUtils.isEmpty(getIntent().getStringArrayListExtra("imgList"))) {
            addData(getIntent().getStringArrayListExtra("imgList"));
        }

        findViewById(R.id.iv_browser_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        int position = getIntent().getIntExtra(POSITION, 0);
        viewPager.setCurrentItem(position);

        titleNumView = findViewById(R.id.tv_title_num);
        // The total falls back to 0 when the list is missing or empty, so the title then reads
        // "1/0" at the default position.
        String pageStr = position + 1 + "/" + (CollectionUtils.isEmpty(getIntent().getStringArrayListExtra("imgList")) ? 0 : getIntent().getStringArrayListExtra("imgList").size());
        titleNumView.setText(pageStr);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The list is read from the intent again on every selection; pages only exist when
                // they were added from a non-empty list.
                String pageStr = i + 1 + "/" + getIntent().getStringArrayListExtra("imgList").size();
                titleNumView.setText(pageStr);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        setFullScreenHeight();
    }
}
