/*
 * Renders a feed item of five images that all share one child scale. The constructor inflates the
 * layout and sizes each view. acceptContent admits only bodies that pass the five-entry check.
 * onContentBound sets the background color before handing the views and body to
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
 * 整图五张图
 */
public class BdImage7FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;

    public BdImage7FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_notime_one);
        applyDefaultSize();
        ILImageView image1 = findViewById(R.id.notime_image_one);
        ILImageView image2 = findViewById(R.id.notime_image_two);
        ILImageView image3 = findViewById(R.id.notime_image_three);
        ILImageView image4 = findViewById(R.id.notime_image_fore);
        ILImageView image5 = findViewById(R.id.notime_image_five);
        imageViews = new ILImageView[]{
                image1,
                image2,
                image3,
                image4,
                image5,
        };

        // The same scale, derived once from the item scale, is applied to all five views, so this
        // code gives none of them a different size from the others.
        LayoutScale childScale = getLayoutScale().scaleWithMargin(1f, 1, 2);
        for (ILImageView view : imageViews) {
            childScale.applyToView(view);
        }

    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // Five entries are required, one per view in imageViews.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 5);
    }

    @Override
    protected void onContentBound(FeedItemContent data, FeedItemBodyData body) {
        super.onContentBound(data, body);
        setContentBackgroundColor(body.getBgColor());
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
