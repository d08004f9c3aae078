/*
 * Shows a title row with a left title and an optional right-side form text, taking the background,
 * texts and click command from FeedItemTitleData. Content is accepted only when it carries a title
 * object. The row's click depends on whether a right title exists.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemTitleData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

public class TtUserTitleFeedItem extends BaseFeedItem<FeedItemTitleData> {

    /**
     * These view references are found once in the constructor and reused on every bind.
     */
    private TextView nameView,formView;
    private LinearLayout formLayout;
    private RelativeLayout titleLayout;

    public TtUserTitleFeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_user_title_layout);
        nameView = findViewById(R.id.tv_template_user_title_name);
        formLayout = findViewById(R.id.lin_template_user_title_form);
        formView = (TextView) findViewById(R.id.tv_template_user_title_form);
        titleLayout = findViewById(R.id.rl_template_user_title);
    }

    @Override
    protected boolean acceptContent(FeedItemContent content, FeedItemTitleData baseData) {
        return content != null && content.getTitle() != null;
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemTitleData data) {
        super.onContentBound(content, data);
        setContentBackgroundColor(data.getBgColor());
        // The left title is set on every bind, even when it is null or empty.
        nameView.setText(data.getLeftTitle());
        // The click on the title row is bound only when a right title exists. With an empty right
        // title, the form area is hidden and any earlier click binding is cleared.
        if (TextUtils.isEmpty(data.getRightTitle())) {
            formLayout.setVisibility(GONE);
            titleLayout.setOnClickListener(null);
            titleLayout.setClickable(false);
        }else {
            formLayout.setVisibility(VISIBLE);
            // The data's command is bound to the row click using this item's feedExecutor.
            FeedBinder.bindClick(feedExecutor,titleLayout,data.getCommand());
            formView.setText(data.getRightTitle());
        }
    }

}
