/*
 * Shows two images side by side at a height that the body can override. The fallback height is
 * captured once, in the constructor. Each bind sets the height, then FeedBinder fills the left and
 * right views in that order.
 */
package com.pririfen.seller.template.item;

import android.content.Context;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 两张图，高度由模板给出（dp，按屏宽缩放）；没有高度时用设计高度
 */
public class BdImage12FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;
    private final int defaultHeight;

    public BdImage12FeedItem(Context context) {
        super(context);
        setContentView(R.layout.bd_image_1);
        applyDefaultSize();
        // This is read after applyDefaultSize, so the fallback is whatever content height that
        // call left.
        defaultHeight = getContentHeight();
        // Index 0 is the left view and index 1 the right, which is the order FeedBinder pairs them
        // with data entries.
        imageViews = new ILImageView[]{
                (ILImageView) findViewById(R.id.il_bd_image_1_left),
                (ILImageView) findViewById(R.id.il_bd_image_1_right)
        };
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 2);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        setContentBackgroundColor(body.getBgColor());
        // A positive height, such as 80, becomes 80dp, converted and scaled. Otherwise the saved
        // height is restored, so a height from an earlier bind of this item does not linger.
        if (body.getHeight() > 0) {
            setContentHeight(getLayoutScale().scaleValue(ScreenUtils.dpToPx(body.getHeight())));
        } else {
            setContentHeight(defaultHeight);
        }
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
