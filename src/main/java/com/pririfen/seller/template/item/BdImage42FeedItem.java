/*
 * Renders four images in a container whose height comes from the bound body. When that height is
 * positive, the container and each image are resized from it and the views are bound through
 * FeedBinder.bindTemplate; otherwise the container is hidden. lastHeight records the height last
 * applied, so repeated binds with the same height skip the layout-parameter work. Sizes are set at
 * bind time rather than in the constructor.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.item.base.LayoutScale;

/**
 * 四张小图
 */
public class BdImage42FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private LinearLayout imageContainer;
    private ILImageView[] imageViews;
    /**
     * Height in dp last applied to the layout params. It starts at 0, and only positive heights
     * reach the comparison, so the first positive bind always resizes.
     */
    private int lastHeight;

    public BdImage42FeedItem(Context context) {
        super(context);
        setContentView(R.layout.item_fourimage_layout);
        imageContainer = findViewById(R.id.ll_four_image);
        imageViews = new ILImageView[]{
                (ILImageView) findViewById(R.id.iv_four_image_one),
                (ILImageView) findViewById(R.id.iv_four_image_two),
                (ILImageView) findViewById(R.id.iv_four_image_three),
                (ILImageView) findViewById(R.id.iv_four_image_four)
        };
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData body) {
        // Four entries are required, one per image view.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(body, 4);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        setContentBackgroundColor(body.getBgColor());
        int height = body.getHeight();
        // A zero or negative height hides the container and skips binding, so the views are not
        // updated for this body.
        if (height > 0) {
            imageContainer.setVisibility(View.VISIBLE);
            // Example: binds with heights 120, 120 and 80 resize on the first and third only.
            if (lastHeight != height) {
                lastHeight = height;
                LayoutScale scale = getLayoutScale();
                ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
                lp.width = scale.getWidth();
                // The dp height is converted to pixels and then scaled by the item scale. The
                // width takes the scale's full width.
                lp.height = scale.scaleValue(ScreenUtils.dpToPx(height));
                imageContainer.setLayoutParams(lp);

                // Each image uses the same dp height, scaled through this child scale, so all four
                // get the same width and height.
                LayoutScale childScale = scale.scaleWithMargin(0, 1, 4);
                for (View view : imageViews) {
                    lp = view.getLayoutParams();
                    lp.width = childScale.getWidth();
                    lp.height = childScale.scaleValue(ScreenUtils.dpToPx(height));
                    view.setLayoutParams(lp);
                }
            }
            FeedBinder.bindTemplate(feedExecutor, imageViews, body);
        } else {
            // lastHeight is left unchanged, so a later bind with the same height reuses the
            // earlier layout params.
            imageContainer.setVisibility(View.GONE);
        }
    }
}
