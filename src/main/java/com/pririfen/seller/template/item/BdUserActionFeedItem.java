/*
 * Renders a row of five tappable entries from a body whose children are matched to holders by
 * position; each entry has an icon, a title and an optional count badge. The constructor finds the
 * five holder views once. Each onContentBound applies the background, hands child i to holder i
 * and shows or hides the top divider from the body's line flag. Every holder keeps the command of
 * its last bound child and sends it to the shared feed executor on tap. Each bind also posts a
 * red-dot event on the default EventBus telling whether that child's badge is shown.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.RedDoitBean;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Description:
 * 用户模块下的5个功能入口
 */
public class BdUserActionFeedItem extends BaseFeedItem<FeedItemBodyData> {

    /**
     * Divider that is shown only when BooleanPogo reports the body's line flag as true.
     */
    private final View topLine;

    /**
     * 5 个功能入口的展示部分
     */
    private final ActionItemHolder[] actionItems;

    public BdUserActionFeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_user0_layout);
        topLine = findViewById(R.id.v_bd_user_action_top_line);
        // Holder order follows the layout ids item1 to item5, so dataList index 0 fills item1.
        actionItems = new ActionItemHolder[]{

                new ActionItemHolder(findViewById(R.id.asp_template_user0_item1), feedExecutor),
                new ActionItemHolder(findViewById(R.id.asp_template_user0_item2), feedExecutor),
                new ActionItemHolder(findViewById(R.id.asp_template_user0_item3), feedExecutor),
                new ActionItemHolder(findViewById(R.id.asp_template_user0_item4), feedExecutor),
                new ActionItemHolder(findViewById(R.id.asp_template_user0_item5), feedExecutor),

        };
    }

    @Override
    protected boolean acceptContent(FeedItemContent content, FeedItemBodyData bodyData) {
        // Acceptance is delegated to FeedItemBodyChecks with a required child count of 5; bodies
        // it rejects never reach onContentBound.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(bodyData, 5);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        setContentBackgroundColor(data.getBgColor());
        List<FeedItemBodyChildData> dataList = data.getDataList();

        // Clamping to the holder count keeps a longer list from indexing past the array; holders
        // beyond a shorter list keep their previous content.
        int itemCount = Math.min(dataList.size(), actionItems.length);

        for (int i = 0; i < itemCount; ++i) {
            actionItems[i].bindChild(dataList.get(i));
        }

        if (BooleanPogo.isTruePogo(data.getLine())) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }
    }

    private static class ActionItemHolder implements View.OnClickListener {
        private final ILImageView iconView;
        private final TextView titleView;
        private final TextView numView;
        private final FeedItemListener clickListener;

        /**
         * Set in bindChild; before the first bind it is null and is passed to the listener as is.
         */
        private FeedItemCommand command;

        private ActionItemHolder(View rootView, FeedItemListener clickListener) {
            this.clickListener = clickListener;
            iconView = rootView.findViewById(R.id.iv_template_user_0_top);
            titleView = rootView.findViewById(R.id.tv_template_user_0_bottom);
            numView = rootView.findViewById(R.id.tv_template_user_0_num);
            rootView.setOnClickListener(this);
        }

        private void bindChild(FeedItemBodyChildData data) {

            final String numString = data.getNum();

            // 数字不大于0时不显示红点，大于99时显示99+
            int num = StringUtilsKt.parseIntOrDefault(numString, 0);
            // realNum stays null when the parsed count is 0 or less, or when parsing falls back to
            // 0; "150" becomes "99+", while "7" shows the original string "7".
            String realNum = null;
            if (num > 0) {
                if (num > 99) {
                    realNum = "99+";
                } else {
                    realNum = numString;
                }
            }

            // A null realNum hides the badge and posts show=false, and any badge text posts
            // show=true, so each holder posts one event per bind.
            if (TextUtils.isEmpty(realNum)) {
                RedDoitBean redDoitBean = new RedDoitBean();
                redDoitBean.setShow(false);
                EventBus.getDefault().post(redDoitBean);
                numView.setVisibility(View.GONE);
            } else {
                RedDoitBean redDoitBean = new RedDoitBean();
                redDoitBean.setShow(true);
                EventBus.getDefault().post(redDoitBean);
                numView.setVisibility(View.VISIBLE);
                numView.setText(realNum);
            }

            // The command is replaced on every bind, so a recycled holder taps through to its
            // current child.
            command = data.getCommand();
            titleView.setText(data.getTitle());
            iconView.loadUrl(data.getImageUrl());
        }

        @Override
        public void onClick(View v) {
            clickListener.onCommand(command);
        }
    }
}
