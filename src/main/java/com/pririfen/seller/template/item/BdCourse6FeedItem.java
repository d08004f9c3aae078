/*
 * A two-tab course card that puts two pages of three courses each into a ViewPager. Both tab
 * headers and a swipe end in showRecommend or showNotice, which set the pager position, the
 * underline visibility and the title colours together, so the tabs and the page stay in step.
 * acceptContent admits only bodies whose left and right lists hold exactly three entries.
 * onContentBound binds each list into its own reused pager layout, sets the tab titles and
 * installs a new adapter over the collected pages.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程模版6（推荐和订阅的2个模版）
 */

public class BdCourse6FeedItem extends BaseFeedItem<FeedItemBodyData> implements View.OnClickListener {
    private ViewPager viewPager;
    private RelativeLayout courseRecommendTab;
    private RelativeLayout courseNoticeTab;
    private View recommendLine;
    private View noticeLine;
    private TextView recommendTitle;
    private TextView noticeTitle;
    /**
     * Pages handed to PageViewAdapter, rebuilt on every bind; the adapter keeps this same list
     * instance rather than a copy.
     */
    private List<View> pageViews;
    /**
     * Both pagers are created once here and rebound on every onContentBound, so a recycled feed
     * item reuses the same child views.
     */
    private BdCourse6PagerLayout recommendPager;
    private BdCourse6PagerLayout noticePager;

    public BdCourse6FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_course_recommend);
        viewPager = findViewById(R.id.vp_course_recommend_content);
        courseRecommendTab = findViewById(R.id.rly_course_recommend);
        courseNoticeTab = findViewById(R.id.rly_course_notice);
        courseRecommendTab.setOnClickListener(this);
        courseNoticeTab.setOnClickListener(this);
        recommendLine = findViewById(R.id.view_course_recommend_line);
        noticeLine = findViewById(R.id.view_course_notice_line);
        recommendTitle = findViewById(R.id.tv_course_recommend_title);
        noticeTitle = findViewById(R.id.tv_course_notice_title);
        pageViews = new ArrayList<>();
        recommendPager = new BdCourse6PagerLayout(context);
        noticePager = new BdCourse6PagerLayout(context);
        // Keeps the tab styling in step when the user swipes; only positions 0 and 1 exist, and
        // any other position is ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) showRecommend();
                if (position == 1) showNotice();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Highlights the recommend tab before any data is bound.
        showRecommend();

    }

    /**
     * Selects page 1 and moves the underline and the checked colour to the notice tab;
     * showRecommend is its exact mirror for page 0.
     */
    private void showNotice() {
        viewPager.setCurrentItem(1);
        noticeLine.setVisibility(View.VISIBLE);
        recommendLine.setVisibility(View.GONE);
        recommendTitle.setTextColor(ResourceUtils.getColor(R.color.v5_title_text_color));
        noticeTitle.setTextColor(ResourceUtils.getColor(R.color.tabhost_tab_checked));
    }

    private void showRecommend() {
        viewPager.setCurrentItem(0);
        noticeLine.setVisibility(View.GONE);
        recommendLine.setVisibility(View.VISIBLE);
        recommendTitle.setTextColor(ResourceUtils.getColor(R.color.tabhost_tab_checked));
        noticeTitle.setTextColor(ResourceUtils.getColor(R.color.v5_title_text_color));
    }

    /**
     * Requires exactly three entries on both sides, matching BdCourse6PagerLayout.bindItems, which
     * binds only three-element lists; for example, left 3 and right 2 is rejected.
     */
    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return data != null && data.getLeftContent() != null
                && data.getRightContent() != null
                && data.getLeftContent().size() == 3
                && data.getRightContent().size() == 3;
    }

    @Override
    public void onClick(View v) {
        // Routes a tap on either tab header to the same methods the page listener uses, so a tap
        // and a swipe give the same state.
        int id = v.getId();
        switch (id) {
            case R.id.rly_course_recommend:
                showRecommend();
                break;
            case R.id.rly_course_notice:
                showNotice();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        applyDefaultSize();
        // Each bind returns a recycled item to the first tab, whatever tab was showing for the
        // previous content.
        showRecommend();
        if (data != null) {
            if (pageViews == null) {
                pageViews = new ArrayList<>();
            } else {
                // Cleared so that pages from an earlier bind are not added a second time.
                pageViews.clear();
            }
            // Each side is added only when non-empty, so the left list always becomes page 0 when
            // present.
            if (data.getLeftContent() != null && data.getLeftContent().size() > 0) {
                recommendPager.bindItems(data.getLeftContent(), feedExecutor);
                recommendTitle.setText(data.getLeftTitle());
                pageViews.add(recommendPager);
            }
            if (data.getRightContent() != null && data.getRightContent().size() > 0) {
                noticePager.bindItems(data.getRightContent(), feedExecutor);
                noticeTitle.setText(data.getRightTitle());
                pageViews.add(noticePager);
            }
            // A new adapter is installed only when both pages were added; with fewer pages, no new
            // adapter is set on this bind.
            if (pageViews.size() > 1) {
                viewPager.setAdapter(new PageViewAdapter(pageViews));
            }
        }
    }

    /**
     * Serves a fixed list of ready-made views; each page's key object is its view, so
     * isViewFromObject is an identity check.
     */
    private class PageViewAdapter extends PagerAdapter {
        List<View> views;

        private PageViewAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view for that position from the pager; it stays in the list, so
            // instantiateItem can add it again later.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view instead of inflating one, and returns it as the page key.
            container.addView(views.get(position));
            return views.get(position);
        }
    }

}
