/*
 * Renders a title row with a name and up to two tabs, and tracks which tab is chosen. The choice
 * is kept in step in three places: the static selectedTab shared by all instances, the bound
 * data's mSelect, and the underline and bold state of the tab views. Tapping the other tab updates
 * all three and posts a RecordTabSelectEvent on the default EventBus. Binding either fills unset
 * data from the static value or copies the data's value into it.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemTitleData;
import com.pririfen.seller.template.bean.RecordTabSelectEvent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import org.greenrobot.eventbus.EventBus;

public class TtBookStoreSignTitleFeedItem extends BaseFeedItem<FeedItemTitleData> {

    private TextView nameView, leftNameView, leftLineView, rightNameView, rightLineView;
    private RelativeLayout leftLayout, rightLayout;
    private View lineView;
    /**
     * 1 means the left tab and 2 the right. Because it is static, a later binding with unset data
     * inherits the last choice made in any instance.
     */
    public static int selectedTab = 1;
    /**
     * A single event object is reused and posted again with its type changed on each switch.
     */
    private RecordTabSelectEvent tabEvent;

    public TtBookStoreSignTitleFeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_book_store_title2);
        nameView = findViewById(R.id.tv_name);
        leftNameView = (TextView) findViewById(R.id.tv_left_name);
        leftLineView = (TextView) findViewById(R.id.tv_left_line);
        rightNameView = (TextView) findViewById(R.id.tv_right_name);
        rightLineView = (TextView) findViewById(R.id.tv_right_line);
        leftLayout = findViewById(R.id.rl_left);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        lineView = findViewById(R.id.view_line);
        // The empty listener still makes the title row clickable, so taps on it are taken by that
        // row.
        findViewById(R.id.rl_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when there is no checked template or the left tab is already
                // selected, so repeated taps post no event.
                if (getCheckedTemplate() == null || 1 == getCheckedTemplate().get$mSelect()) {
                    return;
                }
                selectedTab = 1;
                getCheckedTemplate().set$mSelect(selectedTab);
                selectLeftTab();
                postTabEvent(selectedTab);
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCheckedTemplate() == null || 2 == getCheckedTemplate().get$mSelect()) {
                    return;
                }
                // Same order as the left tab: the static value, then the data, then the views,
                // then the event.
                selectedTab = 2;
                getCheckedTemplate().set$mSelect(selectedTab);
                selectRightTab();
                postTabEvent(selectedTab);
            }
        });
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    private void postTabEvent(int tab) {
        if (tabEvent == null) {
            tabEvent = new RecordTabSelectEvent();
        }
        tabEvent.setType(tab);
        EventBus.getDefault().post(tabEvent);
    }

    /**
     * Only the underline visibility and fake-bold text change here. The tab texts are set in
     * onContentBound.
     */
    private void selectLeftTab() {
        leftLineView.setVisibility(VISIBLE);
        rightLineView.setVisibility(GONE);
        leftNameView.getPaint().setFakeBoldText(true);
        rightNameView.getPaint().setFakeBoldText(false);
    }

    private void selectRightTab() {
        leftLineView.setVisibility(GONE);
        rightLineView.setVisibility(VISIBLE);
        leftNameView.getPaint().setFakeBoldText(false);
        rightNameView.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemTitleData data) {
        super.onContentBound(content, data);
        // -1 marks data with no choice yet. For example, after a tap on the right tab, new data
        // holding -1 is set to 2 and shows the right tab.
        if (data.get$mSelect() == -1) {
            data.set$mSelect(selectedTab);
        }else{
            selectedTab = data.get$mSelect();
        }

        switch (data.get$mSelect()) {
            case 1:
                selectLeftTab();
                break;
            case 2:
                selectRightTab();
                break;
            // Any value other than 1 or 2 leaves the tab views as they were.
            default:
                break;
        }

        setContentBackgroundColor(data.getBgColor());
        // Tab texts and visibility are updated only when a name is present. Otherwise the views
        // keep what an earlier binding set.
        if (!TextUtils.isEmpty(data.getName())) {
            nameView.setText(data.getName());
            if (!TextUtils.isEmpty(data.getRightName1())) {
                leftLayout.setVisibility(VISIBLE);
                leftNameView.setText(data.getRightName1());
            }else {
                leftLayout.setVisibility(GONE);
            }
            // The divider line is shown and hidden together with the right tab.
            if (!TextUtils.isEmpty(data.getRightName2())) {
                lineView.setVisibility(VISIBLE);
                rightLayout.setVisibility(VISIBLE);
                rightNameView.setText(data.getRightName2());
            }else {
                rightLayout.setVisibility(GONE);
                lineView.setVisibility(GONE);
            }
        }
    }

}
