/*
 * Renders four equally scaled images and handles their clicks itself. One listener, shared by all
 * views, reads the clicked view's tag as an index into the stored child list and executes that
 * entry's command through feedExecutor. onContentBound stores the body's child list, sets the
 * background color and loads each view's URL, passing null where the list has no entry.
 * acceptContent admits only bodies that pass the four-entry check.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.View;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.item.base.LayoutScale;

import java.util.List;

/**
 * 整图 四张图
 */
public class BdImage6FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView[] imageViews;
    /**
     * Set on each bind and null until the first one; the click listener checks for null.
     */
    private List<FeedItemBodyChildData> childDataList;

    public BdImage6FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_home_whole_image_horiaverfore);
        applyDefaultSize();
        ILImageView image1 = findViewById(R.id.horiaverfore_iv_one);
        ILImageView image2 = findViewById(R.id.horiaverfore_iv_two);
        ILImageView image3 = findViewById(R.id.horiaverfore_iv_three);
        ILImageView image4 = findViewById(R.id.horiaverfore_iv_fore);
        imageViews = new ILImageView[]{
                image1,
                image2,
                image3,
                image4,
        };

        // One scale, derived from the item scale, sizes all four views.
        LayoutScale childScale = getLayoutScale().scaleWithMargin(3f, 1, 4);
        for (ILImageView view : imageViews) {
            childScale.applyToView(view);
        }
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the view's index as an Integer, set in the constructor loop below.
                // Unboxing relies on every view that has this listener also having a tag.
                int position = (Integer) v.getTag();
                // Clicks before any bind, or on an index past the list's end, do nothing; for
                // example, index 3 with a three-entry list is ignored.
                if (childDataList != null && position < childDataList.size()) {
                    FeedItemCommand command = childDataList.get(position).getCommand();
                    feedExecutor.execute(command);
                }
            }
        };
        // A single listener serves all views, and each view's tag carries the position the
        // listener needs.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setOnClickListener(l);
            imageViews[i].setTag(i);
        }
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 4);
    }

    @Override
    protected void onContentBound(FeedItemContent data, FeedItemBodyData body) {
        super.onContentBound(data, body);
        // The list is stored before the images load, so clicks use the list from this bind.
        childDataList = body.getDataList();
        setContentBackgroundColor(body.getBgColor());
        for (int i = 0; i < imageViews.length; i++) {
            // child defaults to null so that a view without a matching entry, or with a null
            // entry, still gets loadUrl(null) instead of being skipped.
            FeedItemBodyChildData child = null;
            if (childDataList != null && i < childDataList.size()) {
                child = childDataList.get(i);
            }
            imageViews[i].loadUrl(child != null ? child.getImageUrl() : null);
        }
    }
}
