/*
 * Lays out one image per data entry in a single horizontal row of equal-width cells. The images
 * are rebuilt on every bind, then FeedBinder fills them from the body.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 一行图标，每项等宽，图标 45dp（按屏宽缩放）
 */
public class BdIcon0FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private final LinearLayout container;

    public BdIcon0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.bd_name0_feed_item);
        container = findViewById(R.id.ll_parent);
        // Icons of any height sit centred vertically in the row.
        container.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasData(data);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        setContentBackgroundColor(body.getBgColor());
        // The 45dp height is converted to pixels first, and then scaled by the item's layout
        // scale.
        int iconSize = getLayoutScale().scaleValue(ScreenUtils.dpToPx(45));
        // Old icons are cleared so the number of views always matches the current list, even when
        // it shrinks.
        container.removeAllViews();
        ILImageView[] imageViews = new ILImageView[body.getDataList().size()];
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ILImageView(getContext());
            imageViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Width 0 with weight 1 splits the row evenly. Four entries in a 1080px row give 270px
            // each.
            container.addView(imageViews[i], new LinearLayout.LayoutParams(0, iconSize, 1f));
        }
        // The array order matches the data list order, so FeedBinder pairs view i with entry i.
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
