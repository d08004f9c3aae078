/*
 * Renders a feed item of three images. The constructor inflates the layout, sizes every image view
 * with one shared child scale and gives each view a click listener tied to its index.
 * acceptContent passes only bodies that meet the three-entry check. onContentBound stores the
 * body's child list and loads one image URL per view. Clicks read that stored field, so they act
 * on the most recently bound body.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.item.base.LayoutScale;

import java.util.List;

public class BdImage2FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;
    /**
     * Child entries of the last bound body, read by the click listeners. It is assigned in
     * onContentBound, so clicks before the first bind have no list to act on.
     */
    private List<FeedItemBodyChildData> childDataList;

    public BdImage2FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_image_three);
        applyDefaultSize();
        imageViews = new ILImageView[]{
                (ILImageView) findViewById(R.id.image_three_iv_one),
                (ILImageView) findViewById(R.id.image_three_iv_two),
                (ILImageView) findViewById(R.id.image_three_iv_three),
        };
        // One scale, derived once from the item's scale, is applied to all three views, so they
        // get the same sizing.
        LayoutScale childScale = getLayoutScale().scaleWithMargin(1f, 1, 2);
        for (ImageView view : imageViews) {
            childScale.applyToView(view);
        }
        for (int i = 0, size = imageViews.length; i < size; i++) {
            // The index is copied into a final local so each anonymous listener captures a fixed
            // position rather than the loop variable.
            final int position = i;
            imageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only dispatches when the bound list has an entry at this view's
                    // index; for example, position 2 with a two-entry list is ignored.
                    if (CollectionUtils.size(childDataList) > position) {
                        FeedItemCommand command = childDataList.get(position).getCommand();
                        feedExecutor.execute(command);
                    }
                }
            });
        }
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // Uses the three-entry check. onContentBound reads entries 0 to 2 without bounds checks,
        // so it depends on this gate.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 3);
    }

    @Override
    protected void onContentBound(FeedItemContent data, FeedItemBodyData body) {
        super.onContentBound(data, body);
        setContentBackgroundColor(body.getBgColor());
        childDataList = body.getDataList();
        // The loop runs over the view count (3), not the list size, and pairs entry i with view i.
        for (int i = 0, size = imageViews.length; i < size; i++) {
            FeedItemTemplateChild child = childDataList.get(i);
            imageViews[i].loadUrl(child.getImageUrl());
        }
    }
}
