/*
 * Shows up to three award cards, each with a title, subtitle, button text and a new-visitor dot,
 * above or below a divider driven by the body. Any body with a non-empty child list is accepted.
 * onContentBound fills cards by position and hides unused ones with INVISIBLE, so the three slots
 * keep their width. A tap hides that card's dot locally and sends the card's stored command to the
 * feed executor; the next bind sets the dot again from the data.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

/**
 * Description:
 * 用户界面下的我的奖状模块
 */

public class BdUserAwardFeedItem extends BaseFeedItem<FeedItemBodyData> {

    /**
     * 3个子项
     */
    private final AwardItemHolder[] awardItems;

    /**
     * Divider shown only when the body's haveLine value equals "1".
     */
    private View line;

    public BdUserAwardFeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_user_2_layout);
        line = findViewById(R.id.v_line);
        awardItems = new AwardItemHolder[]{
                new AwardItemHolder(findViewById(R.id.rl_template_user2_item1), feedExecutor),
                new AwardItemHolder(findViewById(R.id.rl_template_user2_item2), feedExecutor),
                new AwardItemHolder(findViewById(R.id.rl_template_user2_item3), feedExecutor),
        };
    }

    @Override
    protected boolean acceptContent(FeedItemContent content, FeedItemBodyData bodyData) {
        // Requires a non-null body and a non-empty child list, which lets onContentBound read
        // dataList without null checks.
        return bodyData != null && !CollectionUtils.isEmpty(bodyData.getDataList());
    }

    /**
     * @param bodyData 至少包含一条子数据
     */
    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData bodyData) {
        super.onContentBound(content, bodyData);
        setContentBackgroundColor(bodyData.getBgColor());
        List<FeedItemBodyChildData> dataList = bodyData.getDataList();
        // TextUtils.equals treats a null haveLine as unequal, so null hides the divider.
        if(TextUtils.equals(bodyData.getHaveLine(), "1")) {
            line.setVisibility(VISIBLE);
        }else {
            line.setVisibility(GONE);
        }
        for (int i = 0; i < awardItems.length; i++) {
            // True once i passes the last child index; with 2 children, i = 2 gives 2 > 1, so the
            // third card turns INVISIBLE while the first two are bound and shown. Children beyond
            // the third are never displayed.
            if (i > dataList.size() - 1) {
                awardItems[i].setItemVisibility(INVISIBLE);
            } else {
                awardItems[i].bindChild(dataList.get(i));
                awardItems[i].setItemVisibility(VISIBLE);
            }
        }
    }

    private static class AwardItemHolder implements View.OnClickListener {

        private View itemView;
        private final FeedItemListener clickListener;
        private FeedItemCommand command;
        private TextView titleView;
        private TextView subTitleView;
        private TextView buttonView;
        private TextView pointView;

        private AwardItemHolder(View rootView, FeedItemListener clickListener) {
            this.itemView = rootView;
            this.clickListener = clickListener;
            //  标题的View
            titleView = rootView.findViewById(R.id.tv_bd_user_award_title);
            // 副标题的View
            subTitleView = rootView.findViewById(R.id.tv_bd_user_award_sub_title);
            // 底部按钮View
            buttonView = rootView.findViewById(R.id.tv_template_user_2_bottom);
            // 新访客提示点
            pointView = rootView.findViewById(R.id.bl_template_user_2_point);
            // The whole card root is the click target, not only the button text.
            itemView.setOnClickListener(this);
        }

        private void bindChild(FeedItemBodyChildData data) {
            command = data.getCommand();
            titleView.setText(data.getTitle());
            subTitleView.setText(data.getSubTitle());
            buttonView.setText(data.getButTitle());
            // The dot is set from the data on every bind, which restores it after an earlier tap
            // hid it.
            if(BooleanPogo.isTruePogo(data.getHasNewVisitor())) {
                pointView.setVisibility(VISIBLE);
            } else {
                pointView.setVisibility(GONE);
            }
        }

        private void setItemVisibility(int visibility) {
            itemView.setVisibility(visibility);
        }

        @Override
        public void onClick(View v) {
            pointView.setVisibility(GONE);  //  点击后隐藏提示点
            clickListener.onCommand(command);
        }


    }
}
