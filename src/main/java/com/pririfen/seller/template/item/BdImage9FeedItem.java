/*
 * Renders six images in two sizing tiers. The first two views share a scale derived from the item
 * scale, and the other four share a scale derived from that one. acceptContent admits only bodies
 * that pass the six-entry check. onContentBound sets the body's background color and passes the
 * views and body to FeedBinder.bindTemplate.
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
 * 6张图
 */
public class BdImage9FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;

    public BdImage9FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_image_six);
        applyDefaultSize();
        ILImageView image1 = findViewById(R.id.image_six_one);
        ILImageView image2 = findViewById(R.id.image_six_two);
        ILImageView image3 = findViewById(R.id.image_six_three);
        ILImageView image4 = findViewById(R.id.image_six_fore);
        ILImageView image5 = findViewById(R.id.image_six_five);
        ILImageView image6 = findViewById(R.id.image_six_six);
        imageViews = new ILImageView[]{
                image1,
                image2,
                image3,
                image4,
                image5,
                image6,
        };

        // First tier, applied to indices 0 and 1.
        LayoutScale imgScale = getLayoutScale().scaleWithMargin(1f, 1, 2);
        imgScale.applyToView(imageViews[0]);
        imgScale.applyToView(imageViews[1]);
        // Second tier, derived from the first. The loop starts at index 2 so indices 0 and 1 are
        // not resized again.
        imgScale = imgScale.scaleWithMargin(1f, 1, 2);
        for (int i = 2, size = imageViews.length; i < size; i ++) {
            imgScale.applyToView(imageViews[i]);
        }

    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // Six entries are required, matching the six views.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 6);
    }

    @Override
    protected void onContentBound(FeedItemContent data, FeedItemBodyData body) {
        super.onContentBound(data, body);
        setContentBackgroundColor(body.getBgColor());
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
