/*
 * Renders a feed item of four images that share one child scale. The constructor inflates the
 * layout and applies that scale to every view. acceptContent admits only bodies that pass the
 * four-entry check. onContentBound sets the background color and then passes the views and body to
 * FeedBinder.bindTemplate.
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
public class BdImage4FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;

    public BdImage4FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_image_averfore);
        applyDefaultSize();
        ILImageView image1 = findViewById(R.id.home_whole_image_averfore_one);
        ILImageView image2 = findViewById(R.id.home_whole_image_averfore_two);
        ILImageView image3 = findViewById(R.id.home_whole_image_averfore_three);
        ILImageView image4 = findViewById(R.id.home_whole_image_averfore_fore);
        imageViews = new ILImageView[]{
                image1,
                image2,
                image3,
                image4,
        };

        // A single scale, derived from the item scale, is shared by all four views; no second,
        // nested tier is derived here.
        LayoutScale childScale = getLayoutScale().scaleWithMargin(1f, 1, 2);
        for (ILImageView imageView : imageViews) {
            childScale.applyToView(imageView);
        }
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // Accepts only four-entry bodies, matching the four views in imageViews.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 4);
    }

    @Override
    protected void onContentBound(FeedItemContent data, FeedItemBodyData body) {
        super.onContentBound(data, body);
        // The color is set on every bind because the same item can be bound to different bodies.
        setContentBackgroundColor(body.getBgColor());
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
