/*
 * One page of three course cards inflated from a layout. bindItems binds a list of exactly three
 * entries to the cards in order and hands each card the click listener. A list of any other size
 * leaves all three cards as they were.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemCourseContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;

import java.util.List;

public class BdCourse6PagerLayout extends RelativeLayout {
    private BdCourse6ItemLayout[] itemLayouts;

    public BdCourse6PagerLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.template_course_recommend_child_view, this);
        // The three slots are filled by casting views found by id, so the inflated layout must
        // hold BdCourse6ItemLayout instances under those ids.
        itemLayouts = new BdCourse6ItemLayout[3];
        itemLayouts[0] = (BdCourse6ItemLayout) findViewById(R.id.bd_recommend_child_one);
        itemLayouts[1] = (BdCourse6ItemLayout) findViewById(R.id.bd_recommend_child_two);
        itemLayouts[2] = (BdCourse6ItemLayout) findViewById(R.id.bd_recommend_child_three);
    }

    public void bindItems(List<FeedItemCourseContent> items, FeedItemListener listener) {
        // Only a three-element list is bound; a list of size 2 or 4, or null, changes nothing, and
        // earlier content stays visible.
        if (items != null && items.size() == 3) {
            for (int i = 0; i < items.size(); i++) {
                FeedItemCourseContent content = items.get(i);
                // A slot whose view was not found is skipped, and the other cards are still bound.
                if (itemLayouts.length > i && itemLayouts[i] != null) {
                    itemLayouts[i].bind(content);
                    itemLayouts[i].setFeedExecutor(listener);
                }
            }
        }
    }

    public BdCourse6PagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BdCourse6PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

}
