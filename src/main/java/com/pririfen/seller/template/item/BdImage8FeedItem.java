/*
 * Renders five images in two sizing tiers. The first view gets a scale derived from the item
 * scale, and the remaining four get a second scale derived from that one. Binding admits only
 * bodies that pass the five-entry check, sets the background color and passes the views and body
 * to FeedBinder.bindTemplate.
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
public class BdImage8FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;

    public BdImage8FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_rightfore);
        applyDefaultSize();
        ILImageView image1 = findViewById(R.id.rightfore_iv_one);
        ILImageView image2 = findViewById(R.id.rightfore_iv_two);
        ILImageView image3 = findViewById(R.id.rightfore_iv_three);
        ILImageView image4 = findViewById(R.id.rightfore_iv_fore);
        ILImageView image5 = findViewById(R.id.rightfore_iv_five);
        imageViews = new ILImageView[]{
                image1,
                image2,
                image3,
                image4,
                image5,
        };

        // First tier, applied to imageViews[0] only.
        LayoutScale imgScale = getLayoutScale().scaleWithMargin(1f, 1, 2);
        imgScale.applyToView(imageViews[0]);
        // imgScale is reassigned to a scale derived from the first tier and applied to indices 1
        // to 4. The loop starts at 1 so the first view keeps the first tier.
        imgScale = imgScale.scaleWithMargin(1f, 1, 2);
        for (int i = 1, size = imageViews.length; i < size; i ++) {
            imgScale.applyToView(imageViews[i]);
        }

    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // Five entries are required, matching the five views.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 5);
    }

    @Override
    protected void onContentBound(FeedItemContent data, FeedItemBodyData body) {
        super.onContentBound(data, body);
        setContentBackgroundColor(body.getBgColor());
        FeedBinder.bindTemplate(feedExecutor, imageViews, body);
    }
}
