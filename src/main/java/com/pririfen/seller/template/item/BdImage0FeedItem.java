/*
 * Shows a single full image. The one view is found once in the constructor, and each bind fills it
 * through FeedBinder.
 */
package com.pririfen.seller.template.item;

import android.content.Context;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 整图一张图
 */
public class BdImage0FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;

    public BdImage0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.bd_image_0);
        // The layout's default size is applied before the image view is looked up.
        applyDefaultSize();
        // The view is wrapped in a one-element array because FeedBinder.bindTemplate takes an
        // array of views.
        imageViews = new ILImageView[]{(ILImageView) findViewById(R.id.il_bd_image_0)};
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // The body is accepted only when hasExactlyDataCount passes with 1, so the single view
        // always has exactly one entry.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 1);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        setContentBackgroundColor(body.getBgColor());
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
