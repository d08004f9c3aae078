/*
 * Renders a feed item of four images in two sizing tiers. The constructor inflates the layout and
 * sizes the views. acceptContent admits only bodies that pass the four-entry check. onContentBound
 * sets the background color and hands the views and body to FeedBinder.bindTemplate.
 */
package com.pririfen.seller.template.item;

import android.content.Context;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.item.base.LayoutScale;

/**
 * 整图四张图
 */
public class BdImage3FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;

    public BdImage3FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_image_fore);
        applyDefaultSize();
        ILImageView image1 = findViewById(R.id.image_fore_iv_one);
        ILImageView image2 = findViewById(R.id.image_fore_iv_two);
        ILImageView image3 = findViewById(R.id.image_fore_iv_three);
        ILImageView image4 = findViewById(R.id.image_fore_iv_fore);
        imageViews = new ILImageView[]{
                image1,
                image2,
                image3,
                image4,
        };

        // The first two images share a scale derived from the item's scale.
        LayoutScale childScale = getLayoutScale().scaleWithMargin(1f, 1, 2);
        childScale.applyToView(image1);
        childScale.applyToView(image2);
        // This scale is derived from childScale, not from the item scale, so the last two images
        // are sized by a second, nested step. Deriving it from getLayoutScale() with the same
        // arguments would give them the first pair's scale.
        childScale = childScale.scaleWithMargin(1f, 1, 2);
        childScale.applyToView(image3);
        childScale.applyToView(image4);

    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // Four entries are required, matching the length of imageViews.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 4);
    }

    @Override
    protected void onContentBound(FeedItemContent data, FeedItemBodyData body) {
        super.onContentBound(data, body);
        setContentBackgroundColor(body.getBgColor());
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
