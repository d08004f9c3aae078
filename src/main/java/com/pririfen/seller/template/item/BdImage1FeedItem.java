/*
 * Shows two full images, left and right, at the layout's default size. The views are found once,
 * and each bind fills them through FeedBinder in left-then-right order.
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
 * 整图两张图，左右各一张
 */
public class BdImage1FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;

    public BdImage1FeedItem(Context context) {
        super(context);
        setContentView(R.layout.bd_image_1);
        applyDefaultSize();
        imageViews = new ILImageView[]{
                (ILImageView) findViewById(R.id.il_bd_image_1_left),
                (ILImageView) findViewById(R.id.il_bd_image_1_right)
        };
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // Exactly two entries are required, one for each of the two fixed views.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 2);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        setContentBackgroundColor(body.getBgColor());
        // The background is set before the images are bound.
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
