/*
 * Stacks one full-width image per data entry in a vertical column built in code. The row height
 * comes from the body and falls back to a default. The rows are rebuilt on each bind and filled by
 * FeedBinder.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 多张整图竖排，每张一行；行高由模板给出（dp，按屏宽缩放），没有时为 150dp
 */
public class BdImage10FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private final LinearLayout container;

    public BdImage10FeedItem(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The container is created in code rather than inflated, and becomes the whole content
        // view.
        setContentView(container);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasData(data);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        setContentBackgroundColor(body.getBgColor());
        // A body height of 120 gives 120dp rows. A height of 0 or less falls back to 150dp. Either
        // value is then converted to pixels and scaled.
        int rowHeight = getLayoutScale().scaleValue(ScreenUtils.dpToPx(body.getHeight() > 0 ? body.getHeight() : 150));
        // Rows from an earlier bind are removed, so the row count tracks the current list.
        container.removeAllViews();
        ILImageView[] imageViews = new ILImageView[body.getDataList().size()];
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ILImageView(getContext());
            // CENTER_CROP fills each fixed-height row, trimming whatever does not fit.
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageViews[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
