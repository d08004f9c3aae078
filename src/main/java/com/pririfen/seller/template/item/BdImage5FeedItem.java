/*
 * Renders one image at the item's own scale followed by three that share a derived scale. Binding
 * admits only bodies that pass the four-entry check. It then sets the body's background color and
 * passes the views and body to FeedBinder.bindTemplate.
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
public class BdImage5FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;

    public BdImage5FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_bigimage_three);
        applyDefaultSize();
        ILImageView image1 = findViewById(R.id.home_whole_bigimage_three);
        ILImageView image2 = findViewById(R.id.home_whole_bigimage_three_one);
        ILImageView image3 = findViewById(R.id.home_whole_bigimage_three_two);
        ILImageView image4 = findViewById(R.id.home_whole_bigimage_three_three);
        imageViews = new ILImageView[]{
                image1,
                image2,
                image3,
                image4,
        };

        // imageViews[0] takes the unmodified item scale.
        LayoutScale scale = getLayoutScale();
        scale.applyToView(imageViews[0]);
        // This scale is derived with arguments 24f, 1 and 3 and applied to indices 1 to 3. The
        // loop starts at 1 so the first view keeps the item scale.
        LayoutScale childScale = scale.scaleWithMargin(24f, 1, 3);
        for (int i = 1, size = imageViews.length; i < size; i++) {
            childScale.applyToView(imageViews[i]);
        }
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // Four entries are required, matching the view array's length.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 4);
    }

    @Override
    protected void onContentBound(FeedItemContent data, FeedItemBodyData body) {
        super.onContentBound(data, body);
        setContentBackgroundColor(body.getBgColor());
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
