/*
 * Binds a section title row: a background color, a name text, and a "more" area that sends the
 * title's command to the feed executor when tapped.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemTitleData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 此为 书城 精选 title1
 */

public class TtBookStoreSelectionTitleFeedItem extends BaseFeedItem<FeedItemTitleData> {

    private TextView nameView;
    private LinearLayout moreLayout;

    public TtBookStoreSelectionTitleFeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_book_store_title1);
        nameView = findViewById(R.id.tv_name);
        moreLayout = findViewById(R.id.ll_more);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemTitleData titleData) {
        super.onContentBound(content, titleData);
        setContentBackgroundColor(titleData.getBgColor());
        // A null or empty name leaves the text from the previous bind in place.
        if (!TextUtils.isEmpty(titleData.getName())) {
            nameView.setText(titleData.getName());
        }
        // Without a command no click is bound, and any listener set by an earlier bind remains.
        if (titleData.getCommand() != null) {
            FeedBinder.bindClick(feedExecutor, moreLayout, titleData.getCommand());
        }
    }


}
