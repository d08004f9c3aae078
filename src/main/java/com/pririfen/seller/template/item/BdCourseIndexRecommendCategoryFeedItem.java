/*
 * A horizontally scrolling strip of category tabs. Each bind rebuilds one tab per category and
 * highlights the selected one. Tapping a different tab posts a TabSelectEvent with that category's
 * id on the default EventBus, restyles the old and the new tab, and smooth-scrolls the strip
 * toward the tapped tab. The selected index lives in a static field, so every instance shares it
 * and it outlives rebinding.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.TabSelectEvent;
import com.pririfen.seller.template.bean.BdCourseIndexRecommendCategoryBean;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程首页推荐分类
 */

public class BdCourseIndexRecommendCategoryFeedItem extends BaseFeedItem<BdCourseIndexRecommendCategoryBean> {
    private List<BdCourseIndexRecommendCategoryBean.RecommendCategory> categories;
    /**
     * Static, so shared by every instance of this item; -1 means nothing is selected, and
     * onContentBound resets it to 0 when it does not fit the current tabs.
     */
    public static int selectedIndex = -1;
    private Context itemContext;
    private LinearLayout tabContainer;
    private HorizontalScrollView tabScrollView;
    /**
     * Index i holds the tab for category i, because createTab appends in the order of the loop.
     */
    private List<View> tabViews = new ArrayList<>();

    public BdCourseIndexRecommendCategoryFeedItem(Context context) {
        super(context);
        itemContext = context;
        setContentView(R.layout.bd_name_2);
        tabContainer = findViewById(R.id.ll_parent);
        tabScrollView = findViewById(R.id.scroll_tab);
    }

    private View createTab(final int index, final BdCourseIndexRecommendCategoryBean.RecommendCategory category) {
        View view = LayoutInflater.from(itemContext).inflate(R.layout.bd_name_2_item, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected posts no event and does not scroll.
                if (selectedIndex == index) return;
                TabSelectEvent tabSelectEvent = new TabSelectEvent();
                tabSelectEvent.setCatId(category.getCatId());
                EventBus.getDefault().post(tabSelectEvent);
                // Before the new selection is stored, the previously selected tab is switched back
                // to the unselected style.
                if (selectedIndex != -1) {
                    View lastView = tabViews.get(selectedIndex);
                    updateTabStyle(lastView, true);
                }
                selectedIndex = index;
                updateTabStyle(v, false);
                TextView textView = v.findViewById(R.id.tv_tab);
                // An UNSPECIFIED measure gives the label's natural width no matter what layout has
                // happened.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textView.measure(w, h);
                int labelWidth = textView.getMeasuredWidth();
                // scroll so the tapped tab ends up centred on screen
                int offset = v.getLeft() - ScreenUtils.getWidthPixels() / 2 + labelWidth / 2 + ScreenUtils.dpToPx(5.0F);
                // Worked case: screen 1080 px, tab left 900, label 120, 5 dp = 15 px at density 3,
                // so offset = 900 - 540 + 60 + 15 = 435.
                tabScrollView.smoothScrollTo(offset, 0);
            }
        });
        tabContainer.addView(view);
        tabViews.add(view);
        return view;
    }

    /**
     * true applies the default drawable and dark text, and false applies the selected drawable and
     * theme colour; only the inner label is restyled.
     */
    private void updateTabStyle(View view, boolean unselected) {
        if (unselected) {
            TextView textView = view.findViewById(R.id.tv_tab);
            textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bd_name_2_item_default));
            textView.setTextColor(ResourceUtils.getColor(R.color.global_dark));
        } else {
            TextView textView = view.findViewById(R.id.tv_tab);
            textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bd_name_2_item));
            textView.setTextColor(ResourceUtils.getColor(R.color.theme_text_color));
        }
    }

    @Override
    protected boolean acceptContent(FeedItemContent content, BdCourseIndexRecommendCategoryBean body) {
        // Only bodies with a non-empty title list are shown.
        return !CollectionUtils.isEmpty(body.getTitleList());
    }

    @Override
    protected void onContentBound(FeedItemContent content, final BdCourseIndexRecommendCategoryBean body) {
        super.onContentBound(content, body);
        setContentBackgroundColor(body.getBgColor());
        categories = body.getTitleList();
        // Both are cleared so that tab indices start at 0 again and match the new category list.
        tabViews.clear();
        tabContainer.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            final BdCourseIndexRecommendCategoryBean.RecommendCategory category = categories.get(i);
            View tabView = createTab(i, category);
            TextView typeView = tabView.findViewById(R.id.tv_tab);
            // The first tab gets a 20 dp left margin and the last a 20 dp right margin, so a
            // single tab gets both.
            if (i == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) typeView.getLayoutParams();
                params.leftMargin = ScreenUtils.dpToPx(20.0F);
                typeView.setLayoutParams(params);
            }
            if (i == categories.size() - 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) typeView.getLayoutParams();
                params.rightMargin = ScreenUtils.dpToPx(20.0F);
                typeView.setLayoutParams(params);
            }
            typeView.setText(categories.get(i).getTitle());
        }
        View selectedView;
        // A previous selection is kept, so the scroll position is reset to the start only while
        // nothing is selected or the kept index is beyond this item's tabs.
        if (selectedIndex != -1 && selectedIndex < tabViews.size()) {
            selectedView = tabViews.get(selectedIndex);
        } else {
            // Falling back to the first tab only restyles it and resets the scroll; no
            // TabSelectEvent is posted, because events come only from taps.
            selectedIndex = 0;
            tabScrollView.scrollTo(0, 0);
            selectedView = tabViews.get(selectedIndex);
        }
        // Only the selected tab is restyled here; the freshly inflated tabs keep the style of
        // their layout.
        updateTabStyle(selectedView, false);
    }
}
