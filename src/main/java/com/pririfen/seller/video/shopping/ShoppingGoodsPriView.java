/*
 * Full-screen image preview. It reads a list of image URLs from the "SlideImgs" extra, shows each
 * in a swipeable pager of zoomable image fragments, and keeps an indicator text in step with the
 * current page. onCreate must store the intent before initView reads the list from it, and the
 * back image closes the screen.
 */
package com.pririfen.seller.video.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.fragment.ZoomableImageFragment;
import com.pririfen.seller.ui.view.viewPager.HackyViewPager;

import java.util.List;

public class ShoppingGoodsPriView extends FragmentActivity implements View.OnClickListener {

    private HackyViewPager viewPager;
    private TextView indicatorText;
    private Intent intent;
    private ImageView backButton;

    /**
     * FragmentStatePagerAdapter keeps fragments only for nearby pages and saves the state of the
     * others, so a long list does not hold every fragment. A null list yields zero pages.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<String> images;

        public ImagePagerAdapter(FragmentManager fm, List<String> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment gets its own URL and also the whole list.
            return ZoomableImageFragment.newInstance(images.get(position), false, false, images);
        }
    }

    private void initView() {
        backButton = findViewById(R.id.iv_v6_priview_back);
        backButton.setOnClickListener(this);
        indicatorText = findViewById(R.id.tv_v6_preview_tab);
        viewPager = findViewById(R.id.vp_v6_image_preview);
        List<String> images = intent.getStringArrayListExtra("SlideImgs");
        if (images != null && images.size() > 0) {
            DVDLog.d(getClass(), "getSlideImgs : " + images.get(0));
        }
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), images);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is set to the first page only when there are images; with none it is left
        // untouched.
        if (viewPager.getAdapter().getCount() > 0) {
            // The string resource takes a 1-based position and the total, for example page 1 of 4.
            String text = getString(R.string.viewpager_indicator,
                    1, viewPager.getAdapter().getCount());
            indicatorText.setText("" + text);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int p) {

            }

            @Override
            public void onPageScrolled(int p1, float p2, int p3) {

            }

            @Override
            public void onPageSelected(int p) {
                // p is 0-based, so selecting the third page shows position 3.
                String text = getString(R.string.viewpager_indicator, p + 1,
                        viewPager.getAdapter().getCount());
                indicatorText.setText("" + text);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_v6_priview_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_v6_goods_priview);
        // Stored before initView, which reads the image list from it.
        intent = getIntent();
        initView();
    }
}
